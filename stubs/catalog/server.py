#!/usr/bin/env python3
"""Stand-in for the recommendation catalog server (the "more apps" list and its icons), on this machine.

usage: python3 stubs/catalog/server.py [PORT]      (default 8443; Ctrl-C stops it)

Serves over https with the self-signed localhost.crt / localhost.key beside this file (localhost.p12 holds the same
pair for Java, password "catalog"):
  /apps?domain=...&language=...  apps.json, its comment lines dropped and {host} replaced by 127.0.0.1:PORT
  /icons/NAME.png                 the placeholder icons in icons/
The app reads the catalog from the system property recommendation.catalogUrl (https://127.0.0.1:PORT/apps) and must
trust the certificate: javax.net.ssl.trustStore=stubs/catalog/localhost.p12, trustStorePassword=catalog.
"""
import http.server
import os
import ssl
import sys

HERE = os.path.dirname(os.path.abspath(__file__))
PORT = int(sys.argv[1]) if len(sys.argv) > 1 else 8443


class CatalogHandler(http.server.BaseHTTPRequestHandler):
    def do_GET(self):
        path = self.path.split("?", 1)[0]
        if path == "/apps":
            with open(os.path.join(HERE, "apps.json"), encoding="utf-8") as f:
                lines = [line for line in f if not line.startswith("//")]
            body = "".join(lines).replace("{host}", "127.0.0.1:%d" % PORT).encode("utf-8")
            kind = "application/json"
        elif path.startswith("/icons/") and "/" not in path[len("/icons/"):] and path.endswith(".png"):
            try:
                with open(os.path.join(HERE, "icons", path[len("/icons/"):]), "rb") as f:
                    body = f.read()
            except OSError:
                self.send_error(404)
                return
            kind = "image/png"
        else:
            self.send_error(404)
            return
        self.send_response(200)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


if __name__ == "__main__":
    context = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    context.load_cert_chain(os.path.join(HERE, "localhost.crt"), os.path.join(HERE, "localhost.key"))
    server = http.server.ThreadingHTTPServer(("127.0.0.1", PORT), CatalogHandler)
    server.socket = context.wrap_socket(server.socket, server_side=True)
    print("catalog on https://127.0.0.1:%d/apps" % PORT, flush=True)
    server.serve_forever()
