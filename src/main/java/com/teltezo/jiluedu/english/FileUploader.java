/*
 * Sends a local file as the raw body of an HTTP POST and hands the server's reply text to a
 * callback. The call blocks for the whole transfer, so the activity runs it on its own thread, and
 * the callback fires on that same thread. On an IOException the callback still runs, with an empty
 * string.
 */
package com.teltezo.jiluedu.english;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileUploader
{
    public static void upload(final String path, final String url, final UploadCallback callback)
    {

        StringBuffer b = new StringBuffer();

        try
        {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("content-type", "text/html");
            BufferedOutputStream bos = new BufferedOutputStream(conn.getOutputStream());
            File file = new File(path);
            FileInputStream fis = new FileInputStream(file);
            byte[] buffer = new byte[1024];
            int len = 0;
            // read returns -1 at the end of the file, which ends the loop, and each pass writes
            // only the len bytes actually read.
            while ((len = fis.read(buffer, 0, 1024)) > 0)
            {
                bos.write(buffer, 0, len);
            }
            bos.flush();
            fis.close();

            DataInputStream in = new DataInputStream(conn.getInputStream());
            InputStreamReader isr = new InputStreamReader(in);
            BufferedReader brd = new BufferedReader(isr);
            String line = null;
            while ((line = brd.readLine()) != null)
            {
                // readLine strips line endings, so a reply of several lines arrives as one string
                // with no separators.
                b.append(line);
            }

            callback.onResult(b.toString());
        }
        catch (IOException e)
        {
            //网络或服务器出错时回调空结果，让页面结束等待
            e.printStackTrace();
            callback.onResult("");
        }
        catch (Exception e)
        {
            // Exceptions other than IOException are only printed, and the callback is not called.
            e.printStackTrace();
        }
    }

    public interface UploadCallback
    {

        public void onResult(String result);

    }

}
