/*
 * Sends a local file to the server in consecutive byte ranges over HttpURLConnection, and can ask
 * the server how much of the file it already holds. checkUpload returns FAIL, SUCCESS or a stored
 * size reported by the server. startUpload picks a chunk size from the file length and hands off
 * to upload. upload posts one range, reports progress and then calls itself for the next range
 * until the file length is reached. Before each chunk, an UploadInfo load state of 2 and a clear
 * shared exit flag are both required, so changing either one ends the chain.
 */
package com.syviria.dreambook.util.upload;

import com.syviria.dreambook.constant.ErrorCode;
import com.syviria.dreambook.constant.URLS;
import com.syviria.dreambook.model.ResponseHeader;
import com.syviria.dreambook.model.UploadInfo;
import com.syviria.dreambook.util.Cryption;
import com.syviria.dreambook.util.FileOperator;
import com.syviria.dreambook.util.downloader.DownloadHelper;
import com.syviria.dreambook.util.server.ResponseHelper;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpUpload {
    /**
     * Both values are negative, which keeps them apart from any size of zero or more that
     * checkUpload may return.
     */
    public static int FAIL = -1;
    public static int SUCCESS = -2;

    /**
     * These bounds clamp the startUpload chunk size to between 2,048,000 and 3,072,000 bytes.
     */
    private final int MIN_BUFF_LEN = 1024 * 2000;
    private final int MAX_BUFF_LEN = 1024 * 3000;
    /**
     * startUpload first aims for this many chunks and only then clamps the size.
     */
    private final int RANGE_NUM = 10;
    /**
     * Each chunk is written to the connection in pieces of 307,200 bytes, with a progress report
     * between pieces.
     */
    private final int BUFF_LEN = 1024 * 300;

    private UploadInfo mUploadInfo;
    /**
     * The caller shares this flag. Setting it to true stops the next chunk and discards any
     * response that arrives afterwards.
     */
    private AtomicBoolean mExit;

    public HttpUpload(UploadInfo uploadInfo, AtomicBoolean exit) {
        this.mUploadInfo = uploadInfo;
        this.mExit = exit;
    }

    /**
     * Example: for a 50,000,000-byte file, 5,000,000 is clamped down to 3,072,000. For a
     * 1,000,000-byte file, 100,000 is raised to 2,048,000, so a single chunk covers the whole
     * file.
     */
    public boolean startUpload(File file, int offset) {
        int randomSize = (int) (file.length() / RANGE_NUM);
        randomSize = randomSize > MAX_BUFF_LEN ? MAX_BUFF_LEN : randomSize < MIN_BUFF_LEN ? MIN_BUFF_LEN : randomSize;
        return upload(file, offset, randomSize);
    }

    public int checkUpload(File file) {
        int result = FAIL;
        HttpURLConnection connection = null;
        try {
            String fileName = file.getName();
            // The guid is the file name minus its last four characters, so "abcd.bin" gives
            // "abcd". A name shorter than four characters throws StringIndexOutOfBoundsException,
            // which is not caught here.
            String guid = fileName.substring(0, fileName.length() - 4);
            URL url = new URL(URLS.CHECK_UPLOAD_FILE + guid);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setUseCaches(false);
            connection.setRequestProperty("File-MD5", FileOperator.getFileMD5(file));
            connection.setRequestProperty("File-Size", String.valueOf(file.length()));

            // A status other than 200, or any of the caught exceptions, leaves result at FAIL.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                String strResponse = readInStream(new BufferedInputStream(connection.getInputStream()));
                JSONObject jsonObject = new JSONObject(strResponse);

                // An error reply is handled by its code. DIY_UPLOAD_ERROR carries the stored size
                // inside an encrypted Body, DIY_AUDIT counts as done, and any other code stays
                // FAIL.
                if (ResponseHelper.isErrorResponse(jsonObject)) {
                    ResponseHeader mResponseHeader = ResponseHelper.getResponseHeader(jsonObject);
                    if (mResponseHeader.getErrCode() == ErrorCode.DIY_UPLOAD_ERROR) {
                        String strBody = Cryption.decryption(jsonObject.optString("Body"));
                        JSONObject body = new JSONObject(strBody);
                        // optInt yields 0 when the key is missing or is not a number.
                        result = body.optInt("localFileSize");

                    } else if (mResponseHeader.getErrCode() == ErrorCode.DIY_AUDIT) {
                        result = SUCCESS;
                    }
                } else {
                    result = SUCCESS;
                }
            }
        } catch (ProtocolException e) {
            e.printStackTrace();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }

        return result;
    }

    /**
     * Only load state 2 does any work. Any other state, or an exit flag that is already set,
     * returns false without sending a request.
     */
    public boolean upload(File file, long start, int range) {
        HttpURLConnection connection = null;
        switch (mUploadInfo.getLoadState()) {
            case 2:
                if (!mExit.get()) {
                    try {
                        long length = file.length();
                        String loadGuid = mUploadInfo.getBookGUID();
                        // The file is opened here only to read one range, and it is closed before
                        // any network work starts.
                        RandomAccessFile mRandomAccessFile = new RandomAccessFile(file, "rw");
                        byte[] bytes = new byte[range];
                        int bytesRead;
                        try {
                            mRandomAccessFile.seek(start);
                            bytesRead = mRandomAccessFile.read(bytes);
                        } finally {
                            mRandomAccessFile.close();
                        }
                        // A result of -1 means start is at or beyond the end of the file.
                        if (bytesRead == -1) {
                            return false;
                        }
                        URL url = new URL(URLS.UPLOAD_FILE);
                        connection = (HttpURLConnection) url.openConnection();
                        connection.setDoInput(true);
                        connection.setDoOutput(true);
                        connection.setUseCaches(false);
                        connection.setConnectTimeout(5 * 1000);
                        connection.setReadTimeout(5 * 1000);
                        connection.setRequestMethod("POST");
                        connection.setRequestProperty("File-MD5", FileOperator.getFileMD5(file));
                        // The header takes the form start-exclusiveEnd/total. For example, the
                        // first 2,048,000-byte chunk of a 5,000,000-byte file sends
                        // "0-2048000/5000000".
                        connection.setRequestProperty("File-Range", String.format("%d-%d/%d", start, start + bytesRead, length));
                        connection.setRequestProperty("File-Name", file.getName());
                        // replaceAll strips the spaces, so the header sent is
                        // "text/x-markdown;charset=utf-8".
                        connection.setRequestProperty("Content-Type", "text/x-markdown; charset=utf-8".replaceAll("\\s", ""));
                        // bytesRead can be less than range on the final chunk, and this length
                        // follows the bytes actually read.
                        connection.setRequestProperty("Content-Length", String.valueOf(bytesRead));

                        OutputStream outputStream = connection.getOutputStream();
                        int writeLen = 0;
                        int currLen;
                        // Example: with 700,000 bytes read, the pieces are 307,200, 307,200 and
                        // 85,600, with progress reported at start+307,200 and start+614,400. The
                        // end offset is reported only after the server accepts the chunk.
                        while (writeLen < bytesRead) {
                            if (writeLen > 0) {
                                notifyProgress(loadGuid, start + writeLen, length);
                            }
                            currLen = (writeLen + BUFF_LEN) > bytesRead ? (bytesRead - writeLen) : BUFF_LEN;
                            outputStream.write(bytes, writeLen, currLen);
                            outputStream.flush();
                            writeLen += currLen;
                        }
                        outputStream.close();

                        if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                            String strResponse = readInStream(new BufferedInputStream(connection.getInputStream()));
                            connection.disconnect();

                            // This is checked again after the round trip. If the state changed or
                            // exit was set in the meantime, the method falls through to return
                            // false without recording the end offset.
                            if (mUploadInfo.getLoadState() == 2 && !mExit.get()) {
                                JSONObject jsonObject = new JSONObject(strResponse);
                                if (!ResponseHelper.isErrorResponse(jsonObject)) {
                                    long end = start + bytesRead;
                                    notifyProgress(loadGuid, end, length);
                                    // The method recurses at the same chunk size, adding one stack
                                    // frame per chunk. It returns true only when the final chunk
                                    // ends exactly at the file length.
                                    return end == length || upload(file, end, range);
                                } else {
                                    return false;
                                }
                            }
                        }
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } finally {
                        if (connection != null) {
                            connection.disconnect();
                        }
                    }
                }
                break;
        }
        return false;
    }

    /**
     * The \A delimiter matches only at the start of input, so next() returns the whole stream as
     * one string. An empty stream gives "".
     */
    private String readInStream(InputStream inputStream) {
        Scanner scanner = new Scanner(inputStream).useDelimiter("\\A");
        try {
            return scanner.hasNext() ? scanner.next() : "";
        } finally {
            scanner.close();
        }
    }

    /**
     * Caches and saves the progress under the guid, then passes it to the upload manager. It marks
     * completion when progress equals the total.
     */
    private void notifyProgress(String guid, long progress, long totalsize) {
        DownloadHelper.getInstance().cacheProgressData(guid, progress, true);
        DownloadHelper.getInstance().saveProgressDataToDB(URLS.UPLOAD_FILE, progress, guid);
        
        MxrUploadManger.getInstance().onRequestProgress(guid, progress, totalsize, progress == totalsize);
    }
}
