/*
 * Turns raw NMEA text lines into GGA or RMC position events stamped with a capture time. parse
 * trims the line, reads its sentence id and uses a lookup table to pick parseGga or parseRmc. Any
 * other id gives null. Exceptions thrown along the way, including unknown ids and non-metre units,
 * become a null result.
 */
package app.location.events

import app.location.model.LatLng
import net.sf.marineapi.nmea.parser.SentenceFactory
import net.sf.marineapi.nmea.sentence.GGASentence
import net.sf.marineapi.nmea.sentence.RMCSentence
import net.sf.marineapi.nmea.sentence.SentenceId
import net.sf.marineapi.nmea.util.Units

internal class NmeaSentenceParser : NmeaMarker {
	fun parse(capturedAt: Long, sentence: String): NmeaSentence? = runCatching {
		// marineapi rejects the "\r\n" that ends Android's NMEA messages, so the parsers get the trimmed line too
		val sentence = sentence.trim()
		val id = SentenceId.parseStr(sentence)
		// valueOf throws for ids outside the enum, and ids missing from the table map to 0.
		val sentenceType = SentenceId.valueOf(id)
		when (sentenceType.mapTypeToInt()) {
			1 -> parseGga(capturedAt, sentence)
			2 -> parseRmc(capturedAt, sentence)
			else -> null
		}

	}.getOrNull()

	fun parseGga(capturedAt: Long, sentence: String): NmeaSentence.GgaEvent? {
		val parser =
			SentenceFactory.getInstance().createParser(sentence) as GGASentence

		if (!parser.isValid) return null

		// Each optional field read is wrapped, so a throwing getter gives null instead of failing
		// the sentence.
		val altitudeUnits = kotlin.runCatching { parser.altitudeUnits }.getOrNull()
		val geoidalHeightUnits = kotlin.runCatching { parser.geoidalHeightUnits }.getOrNull()
		// Non-metre units throw here, and through parse that becomes null.
		require(altitudeUnits == null || altitudeUnits == Units.METER) { "Failed requirement." }
		require(geoidalHeightUnits == null || geoidalHeightUnits == Units.METER) { "Failed requirement." }

		return NmeaSentence.GgaEvent(
			LatLng(parser.position.latitude, parser.position.longitude),
			kotlin.runCatching { parser.altitude }.getOrNull(),
			kotlin.runCatching { parser.geoidalHeight }.getOrNull(),
			kotlin.runCatching { parser.horizontalDOP }.getOrNull(),
			capturedAt,
		)

	}

	fun parseRmc(capturedAt: Long, sentence: String): NmeaSentence.RmcEvent? {
		val parser =
			SentenceFactory.getInstance().createParser(sentence) as RMCSentence

		if (!parser.isValid) return null

		return NmeaSentence.RmcEvent(
			LatLng(parser.position.latitude, parser.position.longitude),
			kotlin.runCatching { parser.speed }.getOrNull(),
			kotlin.runCatching { parser.course }.getOrNull(),
			capturedAt,
		)
	}

	object SentenceTypeMap {
		/**
		 * Indexed by enum ordinal: GGA maps to 1, RMC to 2, and every other id stays 0.
		 */
		val indexes = SentenceId.values().run {
			IntArray(size).apply {
				this[SentenceId.GGA.ordinal] = 1
				this[SentenceId.RMC.ordinal] = 2
			}
		}
	}

	private fun SentenceId.mapTypeToInt() = SentenceTypeMap.indexes[ordinal]
}
