/*
 * Uploads one file as a multipart/form-data POST and returns the response body as text. The body
 * is written by hand: a part header naming field "file", the raw file bytes, then the closing
 * boundary. A status other than 200 throws an exception carrying the code.
 */
package com.torvavan.project.zzdriver.util;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

/**
 * 以multipart/form-data上传文件
 */
public class UploadUtil {

    private static final String LINE_END = "\r\n";

    public static String uploadFile(File file, String requestURL) throws Exception {
        // A random UUID boundary keeps file bytes from ending the part early.
        String boundary = UUID.randomUUID().toString();
        HttpURLConnection conn = (HttpURLConnection) new URL(requestURL).openConnection();
        // Both timeouts are ten seconds; a stalled server makes the call throw instead of hang.
        conn.setReadTimeout(10000);
        conn.setConnectTimeout(10000);
        conn.setDoInput(true);
        conn.setDoOutput(true);
        conn.setUseCaches(false);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Charset", "UTF-8");
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

        DataOutputStream out = new DataOutputStream(conn.getOutputStream());
        // The blank line made by the second LINE_END ends the part headers; the file name goes in
        // unescaped.
        out.write(("--" + boundary + LINE_END
                + "Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"" + LINE_END
                + "Content-Type: application/octet-stream" + LINE_END + LINE_END).getBytes("UTF-8"));
        InputStream in = new FileInputStream(file);
        // One 4096-byte buffer, and its len variable, serve both the upload and the response read.
        byte[] bytes = new byte[4096];
        int len;
        while ((len = in.read(bytes)) != -1) {
            out.write(bytes, 0, len);
        }
        in.close();
        // The boundary followed by "--" marks the end of the whole body.
        out.write((LINE_END + "--" + boundary + "--" + LINE_END).getBytes("UTF-8"));
        out.flush();
        out.close();

        // Only 200 counts as success, so any other 2xx status also throws.
        if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new Exception("上传失败：" + conn.getResponseCode());
        }
        InputStream input = conn.getInputStream();
        ByteArrayOutputStream result = new ByteArrayOutputStream();
        while ((len = input.read(bytes)) != -1) {
            result.write(bytes, 0, len);
        }
        input.close();
        conn.disconnect();
        return result.toString("UTF-8");
    }
}
