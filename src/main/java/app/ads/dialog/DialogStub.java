/*
 * Declares an empty public class with no fields or methods.
 */
package app.ads.dialog;

public class DialogStub {
}
