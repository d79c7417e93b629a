/*
 * Converts a sensor's logged data file into a CSV export and, only when the export succeeds, hands
 * it to the advert viewer together with a share action. The header row is written first; then each
 * stored line is split on the logger's separator and written again through the CSV writer. A
 * missing sensor or logger, a missing file, or an I/O error leaves no export and skips the share
 * step.
 */
package app.sensor.chart

import android.app.Activity
import app.csv.CSVWriter
import app.advert.AdvertViewer
import app.sensor.model.SensorItem
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileWriter
import java.io.IOException
import java.io.InputStreamReader

/**
 * Implements a no-argument function type, so an instance can be passed wherever a plain callback
 * is expected.
 */
internal class CsvExportTask(private val sensor: SensorItem?, private val activity: Activity, private val advertViewer: AdvertViewer) :
        () -> Unit {

    override fun invoke() {
        var exportFile: File? = null
        sensor?.dataLogger?.apply {
            // Called before the log file is opened, so the read below sees whatever this flush
            // writes out.
            flush()
            try {
                val outputFile = ExportFiles.createExportFile(context, "csv")
                val fis: FileInputStream = context.openFileInput(fileName)
                val reader = BufferedReader(InputStreamReader(fis))
                val writer = CSVWriter(FileWriter(outputFile), separator)
                try {
                    writer.writeNext(headerData, true, StringBuilder(1024))
                } catch (e: IOException) {
                    // a row that cannot be written is skipped
                }
                var line: String? = reader.readLine()
                while (line != null) {
                    // Trailing empty fields are dropped. With a comma separator, "1,2,," becomes
                    // two values, and an empty line becomes an empty row.
                    val sensorValuesLine = line.split(separator).dropLastWhile { it.isEmpty() }.toTypedArray()
                    try {
                        writer.writeNext(sensorValuesLine, true, StringBuilder(1024))
                    } catch (e: IOException) {
                        // a row that cannot be written is skipped
                    }
                    line = reader.readLine()
                }
                writer.close()
                fis.close()
                // Reached only when both streams close without an exception. Otherwise exportFile
                // stays null and no share is offered.
                exportFile = outputFile
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        val file = exportFile
        if (file != null) {
            // When there is no screenshotSharer, the share text resource id is 0.
            val share = ShareIntentAction(file, activity, sensor?.screenshotSharer?.shareTextResId ?: 0)
            advertViewer.showAdAndReport(null, true, true, share)
        }
    }

}
