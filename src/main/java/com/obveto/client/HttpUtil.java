/*
 * Static HTTP helpers: file downloads by stream copy, GET and POST that return the whole response
 * body, and a retrying download into a Path. fetchText, fetchBytesFor and post share readResponse,
 * which turns status 400 and above into an IOException and disconnects in a finally block. These
 * three wrap IOException in the unchecked HttpException. downloadFile(String, Path, int) loops
 * over the two-argument downloadFile and returns false once every attempt has failed.
 */
package com.obveto.client;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.apache.log4j.Logger;

import com.obveto.submit.core.exception.HttpException;

public class HttpUtil {

    /**
     * Runs one download to a decoded address and file name and prints any exception's stack trace.
     */
    public static void main(String[] args) {
        try {
            String url = SegmentedDownloader.decodeString("");
            String file=Messages.decode("");
            HttpUtil.downloadFile(url,file);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static byte[] readAllBytes(InputStream inputStream) throws IOException{
        // Copies 1024-byte chunks until read returns -1. It does not close inputStream, which
        // stays with the caller.
        byte[] buffer = new byte[1024];
        int len = 0;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        while ((len = inputStream.read(buffer)) != -1) {
            bos.write(buffer, 0, len);
        }
        bos.close();
        return bos.toByteArray();
    }
    /**
     * 下载文件
     *
     * @param urlString 下载路径
     * @param filename  下载后保存的文件名
     * @throws IOException
     */
    public static void downloadFile(String urlString, String filename)
            throws IOException {
        // 构造URL
        URL url = new URL(urlString);
        // 打开连接
        HttpURLConnection con = (HttpURLConnection) url.openConnection();
        // 设置3秒的连接超时
        con.setConnectTimeout(3*1000);
        // Sets one decoded request header before the connection is made. No read timeout is set
        // here.
        con.setRequestProperty(SegmentedDownloader.decodeString(""),Messages.decode(""));
        // 获得输入流
        try (InputStream in = con.getInputStream()) {

            // 创建新的文件
            File file = new File(filename);
            // 输出流
            try (FileOutputStream out = new FileOutputStream(file)) {

                // The file is opened only after getInputStream succeeds, so an error status that
                // makes it throw leaves no file behind. An existing file is overwritten.
                byte[] buffer = new byte[1024];
                int len = 0;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            }
        }
    }
    // Decodes a string masked by XOR with two alternating keys, starting from its last character
    public static String decodeText(String s) { int a= (5<<3)^5;
        // The last character takes key a, the one before takes b1, and they keep alternating.
        // Example for "xyz": z uses a, y uses b1, x uses a.
        char[] cs = new char[s.length()]; int b1= (5<<3)^(3^5);
        for (int i = s.length() - 1; i >= 0; ) {
            cs[i] = (char) (s.charAt(i--) ^ a);
            if (i < 0) {
                break;
            }
            cs[i] = (char) (s.charAt(i--) ^ b1);
        }
        return new String(cs);
    }
    public static void downloadToDirectory(String urlPath, String fileName,String directory) throws IOException {
        // Logs the file name and target directory to standard output before connecting.
        System.out.println(SegmentedDownloader.decodeString("")+fileName+Messages.decode("")+directory);
        // 构造URL
        URL url = new URL(urlPath);
        // 打开连接
        HttpURLConnection con = (HttpURLConnection) url.openConnection();
        con.setConnectTimeout(3 * 1000);
        con.setRequestProperty(SegmentedDownloader.decodeString(""),Messages.decode(""));
        // 输入流
        try (InputStream is = con.getInputStream()) {

            File file = new File(directory);
            // Parent directories are created when missing, and the mkdirs result is not checked.
            // The target path is the directory, the separator and fileName.
            if (!file.exists()) {
                file.mkdirs();
            }
            File target = new File(file + File.separator + fileName);

            // 输出的文件流，完毕后关闭所有链接
            try (FileOutputStream os = new FileOutputStream(target)) {
                // 1K的数据缓冲
                byte[] bs = new byte[1024];
                // 读取到的数据长度
                int len = 0;
                while ((len = is.read(bs)) != -1) {
                    os.write(bs, 0, len);
                }
            }
        }
    }


    public static void downloadHttps(String urls, String filePath,String sgMode) throws Exception {
        // The SSLContext is created from a decoded protocol and provider name. init with null key
        // and trust managers uses the platform defaults.
        SSLContext sc = SSLContext.getInstance(SegmentedDownloader.decodeString(""),Messages.decode(""));
        sc.init(null, null, new SecureRandom());
        URL url = new URL(urls);
        // This replaces the default socket factory for every later HttpsURLConnection in the JVM,
        // not just this one.
        HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
        HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
        conn.setConnectTimeout(6 * 1000);
        conn.setReadTimeout(6*1000);

        // getResponseCode sends the request. Any status other than 200, including other 2xx codes,
        // throws before the file is opened.
        if (conn.getResponseCode() != 200) {
            throw new Exception(SegmentedDownloader.decodeString(""));
        }

        // 得到输入流，完毕后关闭输入流
        try (DataInputStream inputStream = new DataInputStream(conn.getInputStream())) {

            // 获取输出流，完毕后关闭输出流
            try (DataOutputStream out = new DataOutputStream(new FileOutputStream(filePath))) {
                byte[] buffer = new byte[2048];
                int dataLength=0;
                // Stops when read returns 0 or -1, then copies 2048-byte chunks.
                while((dataLength=inputStream.read(buffer))>0){

                    out.write(buffer,0,dataLength);
                }
            }
        }
    }

    private static final Logger log = Logger.getLogger(HttpUtil.class);

    /**
     * Reads the text at the address (GET) with the given time-out for connecting and reading.
     * @throws HttpException when the address cannot be read
     */
    public static String fetchText(String urlString, Charset charset, int timeoutMillis) {
        // The whole body is held in memory and then decoded with the given charset.
        return new String(fetchBytesFor(urlString, timeoutMillis), charset);
    }

    /** Reads the bytes at the address (GET). @throws HttpException when the address cannot be read */
    public static byte[] fetchBytesFor(String urlString, int timeoutMillis) {
        try {
            HttpURLConnection con = (HttpURLConnection) new URL(urlString).openConnection();
            // The same limit applies to connecting and to each read.
            con.setConnectTimeout(timeoutMillis);
            con.setReadTimeout(timeoutMillis);
            return readResponse(con, urlString);
        } catch (IOException e) {
            throw new HttpException(Messages.decode("") + urlString, e);
        }
    }

    /** Sends the body to the address (POST) and returns the answer. @throws HttpException on failure */
    public static byte[] post(String urlString, byte[] body) {
        try {
            HttpURLConnection con = (HttpURLConnection) new URL(urlString).openConnection();
            // Uses fixed 15-second limits. setDoOutput lets the request carry a body, which is
            // written and closed before the response is read.
            con.setConnectTimeout(15 * 1000);
            con.setReadTimeout(15 * 1000);
            con.setRequestMethod("POST");
            con.setDoOutput(true);
            try (java.io.OutputStream out = con.getOutputStream()) {
                out.write(body);
            }
            return readResponse(con, urlString);
        } catch (IOException e) {
            throw new HttpException(Messages.decode("") + urlString, e);
        }
    }

    private static byte[] readResponse(HttpURLConnection con, String urlString) throws IOException {
        try {
            // getResponseCode sends the request if it has not been sent yet. Example: 404 throws
            // with the code and address, while 200 is read to the end.
            int code = con.getResponseCode();
            if (code >= 400) {
                throw new IOException(SegmentedDownloader.decodeString("") + code + Messages.decode("") + urlString);
            }
            try (InputStream in = con.getInputStream()) {
                return readAllBytes(in);
            }
        } finally {
            // Runs on success and on failure, so the connection is released either way.
            con.disconnect();
        }
    }

    /**
     * Downloads the address into the file, trying again up to {@code retry} more times.
     * @return true when the file was downloaded
     */
    public static boolean downloadFile(String urlString, Path file, int retry) {
        // Makes retry + 1 attempts: retry 3 gives 4 attempts, and a negative retry makes none and
        // returns false. There is no delay between attempts, and parent directories are created on
        // each attempt.
        for (int attempt = 0; attempt <= retry; attempt++) {
            try {
                if (file.getParent() != null) {
                    Files.createDirectories(file.getParent());
                }
                downloadFile(urlString, file.toString());
                return true;
            } catch (IOException e) {
                // Only IOException is logged and retried. Other exceptions leave the loop and
                // reach the caller.
                log.info(Messages.decode("") + urlString, e);
            }
        }
        return false;
    }
}
