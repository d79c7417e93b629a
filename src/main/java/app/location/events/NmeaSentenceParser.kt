package app.location.events

import app.location.model.LatLng
import b.f.b.g_2
import net.sf.marineapi.nmea.sentence.GGASentence
import net.sf.marineapi.nmea.sentence.RMCSentence
import net.sf.marineapi.nmea.sentence.SentenceId

internal class NmeaSentenceParser : NmeaEventParser {
	/**
	 * Any exception, such as an unknown id in valueOf, becomes null.
	 */
	override fun parse(capturedAt: Long, sentence: String): NmeaSentence? = runCatching {
		val id = g_2.n(sentence.trim())
		val sentenceType = SentenceId.valueOf(id)
		// Only GGA and RMC are parsed; every other type maps to 0.
		when (sentenceType.mapTypeToInt()) {
			1 -> parseGga(capturedAt, sentence)
			2 -> parseRmc(capturedAt, sentence)
			else -> null
		}

	}.getOrNull()

	fun parseGga(capturedAt: Long, sentence: String): NmeaSentence.GgaEvent? {
		val parser =
			Class.forName("g.a.a.a.a.b").getDeclaredConstructor(String::class.java)
				.newInstance(sentence) as GGASentence

		if (!parser.a()) return null

		val horizontalAccuracy = kotlin.runCatching { parser.f() }.getOrNull()
		val verticalAccuracy = kotlin.runCatching { parser.d() }.getOrNull()
		// A unit other than METER fails here, so parse returns null.
		require(horizontalAccuracy == null || horizontalAccuracy == g.a.a.a.c.b_2.METER) { "Failed requirement." }
		require(verticalAccuracy == null || verticalAccuracy == g.a.a.a.c.b_2.METER) { "Failed requirement." }

		// Unreadable optional fields become null, but a latLng failure drops the sentence.
		return NmeaSentence.GgaEvent(
			latLng = LatLng(parser.i().a, parser.i().b_4),
			altitude = kotlin.runCatching { parser.b() }.getOrNull(),
			altitudeAccuracy = kotlin.runCatching { parser.e() }.getOrNull(),
			horizontalAccuracy = kotlin.runCatching { parser.h() }.getOrNull(),
			capturedAt = capturedAt,
		)

	}

	fun parseRmc(capturedAt: Long, sentence: String): NmeaSentence.RmcEvent? {
		val parser =
			Class.forName("g.a.a.a.a.e").getDeclaredConstructor(String::class.java)
				.newInstance(sentence) as RMCSentence

		if (!parser.a()) return null

		return NmeaSentence.RmcEvent(
			latLng = LatLng(parser.i().a, parser.i().b_4),
			speed = kotlin.runCatching { parser.g() }.getOrNull(),
			bearing = kotlin.runCatching { parser.c() }.getOrNull(),
			capturedAt = capturedAt,
		)
	}

	object SentenceTypeMap {
		val indexes = SentenceId.values().run {
			// Zero-filled and indexed by ordinal, so unlisted sentence types read 0.
			IntArray(size).apply {
				this[SentenceId.GGA.ordinal] = 1
				this[SentenceId.RMC.ordinal] = 2
			}
		}
	}

	private fun SentenceId.mapTypeToInt() = SentenceTypeMap.indexes[ordinal]
}
