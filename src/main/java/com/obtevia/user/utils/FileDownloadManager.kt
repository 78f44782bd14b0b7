/*
 * Resolves a remote file to a local path, caching it under Config.CACHE by file name. A cached
 * file is handed back at once; otherwise OkHttp fetches it asynchronously and writes it to disk.
 * The callback then gets the path, or null on network failure, error status, missing body or a
 * write exception. So the callback runs on the caller's thread for a cache hit and on OkHttp's
 * callback thread for a download.
 */
package com.obtevia.user.utils

import com.obtevia.global.Config
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.File
import java.io.IOException
import java.io.InputStream

object FileDownloadManager {

    fun download(url: String, fileName: String, func: ((String?) -> Unit)) {

        // Config.CACHE is joined to fileName by plain concatenation, so it must end with a path
        // separator.
        val dir = File(Config.CACHE)
        if (!dir.exists()) {
            dir.mkdirs()
        }

        // The cache key is only the file name: two URLs with the same fileName share one file, and
        // the URL is never compared.
        val file = File(Config.CACHE + fileName)
        if (file.exists()) {
            func.invoke(file.absolutePath)
        } else {
            toDownload(url, fileName, func)
        }
    }

    private fun toDownload(url: String, fileName: String, func: ((String?) -> Unit)) {

        OkHttpClient().newCall(Request.Builder()
            .get()
            .url(url)
            .build()
        ).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                e.printStackTrace()
                func.invoke(null)
            }

            override fun onResponse(call: Call, response: Response) {
                // The empty file created here is replaced by writeFile on success and deleted on
                // every failure path.
                val file = File(Config.CACHE + fileName)
                try {
                    if (!file.exists()) {
                        file.createNewFile()
                    }

                    // An error answer (such as 404) is no file: nothing is kept under its name.
                    val stream = if (response.isSuccessful) response.body()?.byteStream() else null
                    if (stream == null) {
                        file.delete()
                        func.invoke(null)
                    } else {
                        writeFile(stream, file)
                        func.invoke(file.absolutePath)
                    }
                } catch (t: Throwable) {
                    t.printStackTrace()
                    // A download cut off midway leaves no part of the file to be served as cache.
                    file.delete()
                    func.invoke(null)
                }
            }
        })
    }

    private fun writeFile(inputStream: InputStream, file: File) {

        if (file.parentFile != null && !file.parentFile.exists()) {
            file.parentFile.mkdirs()
        }

        // Removes the placeholder from onResponse; outputStream() creates the file again.
        if (file.exists()) {
            file.delete()
        }

        // 128 * 1024 = 131072 bytes read per loop pass.
        val bufferSize = 128 * 1024
        // use closes both streams even if a read or write throws, so the catch in onResponse can
        // delete the partial file.
        inputStream.use { input ->
            file.outputStream().use { output ->
                val bufferByte = ByteArray(bufferSize)

                while (true) {
                    val read = input.read(bufferByte)
                    if (read == -1) break
                    output.write(bufferByte, 0, read)
                }
                output.flush()
            }
        }
    }
}
