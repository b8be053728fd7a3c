/*
 * Static helpers for local files: creating, deleting, renaming, copying, sizing, reading and
 * writing them, plus building share intents and timestamped names. Most failures are reported
 * through a boolean, null, empty value or printed stack trace rather than thrown. writeTxtFile
 * chains createFile and getRandomFileName to make a new text file under the app's download path.
 * Share methods use a FileProvider content URI on Android N and above, and a plain file URI below
 * that.
 */
package com.syderex.alll.util;

import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.syderex.alll.App;
import com.syderex.alll.R;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * 文件工具类
 */

public class FileUtils {

    // 创建文件夹
    public static boolean createFolder(String path) {
        // Returns true only when mkdirs reports that it made the directory, so a directory that
        // already exists yields false.
        boolean flag = false;
        File file = new File(path);
        if (!file.exists()){
            flag = file.mkdirs();
        } else if (file.isFile()){
            flag = file.mkdirs();
        }
        return flag;
    }

    // 创建文件
    public static File createFile(String path){
        // An existing file is deleted first, so the result starts empty; if creation throws, the
        // File is still returned whether or not it exists on disk.
        File file = new File(path);
        if (file.exists()){
            boolean deleted = file.delete();
            System.out.println("createFile: exists-delete="+deleted);
        }
        try {
            boolean create = file.createNewFile();
            System.out.println("createFile: create="+create);
        }catch (Exception e){
            e.printStackTrace();
        }
        return file;
    }

    // 删除文件夹,及文件夹下的所有文件
    public static boolean deleteDirectory(String filePath) {
        boolean flag = true;
        if (!filePath.endsWith(File.separator)){
            filePath = filePath+File.separator;
        }
        File file = new File(filePath);
        // A missing path and a plain file both return false, with a printed message.
        if (!file.exists() || !file.isDirectory()){
            System.out.println("删除目录失败："+filePath+"不存在！");
            return false;
        }
        File[] files = file.listFiles();
        if (files != null && files.length > 0) {
            // Works depth-first: files are deleted and subdirectories emptied recursively,
            // stopping at the first failure so the parent is never attempted. Entries that are
            // neither a file nor a directory are skipped.
            for (int i=0;i<files.length;i++){
                if (files[i].isFile()){
                    flag = delFile(files[i].getAbsolutePath());
                    if (!flag) break;
                } else if (files[i].isDirectory()){
                    flag = deleteDirectory(files[i].getAbsolutePath());
                    if (!flag) break;
                }
            }
        }

        if (!flag) return false;
        // The directory itself is removed last, because File.delete fails on a non-empty
        // directory.
        return file.delete();
    }

    // 删除文件
    public static boolean delFile(String filePath) {
        // An empty path or an absent file counts as success, so the result is false only when an
        // existing file could not be deleted.
        if (TextUtils.isEmpty(filePath)) return true;
        File file = new File(filePath);
        boolean result = true;
        if (file.exists()) {
            result = file.delete();
        }
        return result;
    }

    // 文件重命名
    public static File renameFile(String oldName, String newName) {
        // Returns null when either name is empty or renameTo fails; on success it returns a fresh
        // File for the new name.
        File result = null;
        if (!TextUtils.isEmpty(oldName)) {
            if (!TextUtils.isEmpty(newName)) {
                File file = new File(oldName);
                if (file.renameTo(new File(newName))) {
                    result = new File(newName);
                }
            }
        }
        return result;
    }

    // 文件拷贝
    public static boolean copyFile(File src, File dest) {
        // The same absolute path returns true at once, because opening dest for output would
        // truncate the source before it is read.
        if (src.getAbsolutePath().equals(dest.getAbsolutePath())) return true;

        boolean flag = false;
        InputStream in = null;
        FileOutputStream out = null;

        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(dest);

            byte[] b = new byte[1024];
            int len;
            while ((len = in.read(b)) >= 0) out.write(b, 0, len);

            in.close();
            out.close();
            // Set only after both closes succeed, so a failure while closing also yields false.
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // After an error, closes what was opened; closing again after success does nothing.
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return flag;
    }

    // 复制文件到指定路径
    public static boolean copyFile(String fromFilePath, String toFilePath) {
        try {
            File readFile = new File(fromFilePath);
            // Returns false without touching the destination when the source is missing, is not a
            // regular file or cannot be read; an existing destination is overwritten.
            if (readFile.exists() && readFile.isFile() && readFile.canRead()) {
                try (InputStream fisFrom = new FileInputStream(fromFilePath);
                     FileOutputStream fosTo = new FileOutputStream(toFilePath)) {
                    byte[] buff = new byte[1024];
                    int c;
                    while ((c = fisFrom.read(buff)) != -1) {
                        fosTo.write(buff, 0, c);
                    }
                    fisFrom.close();
                    fosTo.flush();
                    fosTo.close();
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    // 获取文件大小
    public static long getFileSize(File file) {
        long size = 0;
        try {
            if (file.exists()){
                try (FileInputStream in = new FileInputStream(file)) {
                    // The size comes from the file channel; a missing file or an error gives 0,
                    // the same as an empty file.
                    size = in.getChannel().size();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return size;
    }


    // 文件大小文本转换
    public static String convertFileSize(long fileSize) {
        // The pattern "#.00" always prints two decimals and drops a zero integer part. For
        // example, 1536 is below 1048576, so 1536/1024.0 = 1.5 formats as "1.50KB", while 512
        // gives "512.00B".
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeStr = "";

        // Zero returns "0B" directly, because the pattern alone would print ".00B".
        if(fileSize == 0){
            return "0B";
        } else if(fileSize < 1024){
            fileSizeStr = df.format(fileSize)+"B";
        } else if(fileSize < 1048576){
            fileSizeStr = df.format(fileSize / 1024.0)+"KB";
        } else if(fileSize < 1073741824){
            fileSizeStr = df.format(fileSize / 1048576.0)+"MB";
        } else {
            fileSizeStr = df.format(fileSize / 1073741824.0)+"GB";
        }

        return fileSizeStr;
    }

    public static String getFileSizeToS(File file) {
        long fileSize = getFileSize(file);
        return convertFileSize(fileSize);
    }

    /**
     * 分享文件
     *
     * @param filePath 完整路径
     */
    public static void shareFile(Context context, String filePath) {
        if (TextUtils.isEmpty(filePath)) return;
        File file = new File(filePath);
        if (file.exists()) {
            //创建分享意图
            Intent share = new Intent(Intent.ACTION_SEND);
            //设置分享文件
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri uri = FileProvider.getUriForFile(context,
                        "com.kanrushiwu.all.fileprovider", file);
                share.putExtra(Intent.EXTRA_STREAM, uri);
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                Uri uri = Uri.fromFile(file);
                share.putExtra(Intent.EXTRA_STREAM, uri);
            }
            //设置分享的Type即分享文件的类型
            share.setType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
            // setFlags replaces all flags and drops the read grant added above, so the next line
            // adds it back; NEW_TASK lets a non-Activity context start the chooser.
            share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(Intent.createChooser(share, "分享文件"));
        } else {
            Toast.makeText(context, "分享文件不存在", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 分享多个文件
     */
    public static void shareFile(Context context, List<String> imgList) {
        // Paths that do not exist are dropped silently; the missing-file toast appears only when
        // none remain.
        ArrayList<Uri> imageUris = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            for (String path : imgList) {
                File file = new File(path);
                if (file.exists()) {
                    imageUris.add(FileProvider.getUriForFile(context,"com.kanrushiwu.all.fileprovider",file));
                }
            }
        } else {
            for (String path : imgList) {
                File file = new File(path);
                if (file.exists()) {
                    imageUris.add(Uri.fromFile(file));
                }
            }
        }

        if (imageUris.isEmpty()) {
            Toast.makeText(context, "分享文件不存在", Toast.LENGTH_SHORT).show();
        } else {
            Intent shareIntent = new Intent();
            shareIntent.setType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
            shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);//添加分享内容
            context.startActivity(Intent.createChooser(shareIntent, "分享文件"));
        }
    }

    /**
     * 分享文字
     *
     * @param shareText 分享文字
     */
    public static void shareString(Context context, String shareText) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, shareText);
        // NEW_TASK lets this start from any Context, not only an Activity.
        send.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(Intent.createChooser(send, context.getString(R.string.app_name)));
    }

    public static String getMimeType(String filePath) {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        String mime = "*/*";
        if (filePath != null) {
            try {
                mmr.setDataSource(filePath);
                mime = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
            } catch (Exception e) {
            }
        }
        try {
            // Release runs in every case, including after a failed setDataSource, and any error it
            // throws is swallowed.
            mmr.release();
        } catch (Exception e) {
        }
        return mime;
    }


    /**
     * 根据当前系统时间做一个随机生成文件名
     */
    public static String getRandomFileName(String pattern) {
        // A null or empty pattern falls back to the date-only "yyyyMMdd".
        if (TextUtils.isEmpty(pattern)) pattern = "yyyyMMdd";
        String date = new SimpleDateFormat(pattern,Locale.CHINA).format(Calendar.getInstance().getTime());
        // nextDouble lies in [0,1); multiplied by 90000, truncated and added to 10000, it gives
        // 10000..99999. For example, 0.5 gives 45000 + 10000 = 55000, so the suffix is always five
        // digits.
        int rand = (int) (new Random().nextDouble() * (99999 - 10000 + 1)) + 10000;
        date = date + "_" + rand;
        return date;
    }

    public static String getRandomFileName(){
        return getRandomFileName("yyyyMMdd_HHmmss");
    }

    /**
     * 根据文件路径获取文件字节数组
     */
    public static byte[] readFileByBytes(String filePath) {
        // Returns the whole file as bytes, or null on any error, including a missing file; the
        // output buffer is presized to the file length.
        try {
            //1 将要读取的文件封装成File对象
            File file = new File(filePath);

            //2 字节数组输出流
            ByteArrayOutputStream baos = new ByteArrayOutputStream((int) file.length());

            //3 创建缓冲字节输入流对象
            BufferedInputStream bis = new BufferedInputStream(new FileInputStream(file));

            //5 通过循环以此将读出的数据放入到字节数组输出流中
            int buf_size = 1024;
            byte[] bytes = new byte[buf_size];
            int len = 0;
            while (-1 != (len = bis.read(bytes, 0, buf_size))) {
                baos.write(bytes, 0, len);
            }
            bis.close();
            //6 从字节数组输出流中取数据放入到字节数组中
            return baos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 写入文件
     */
    public static File writeTxtFile(String data){
        // Each call creates a new file under App's download path, named from the date-time plus a
        // random suffix; null or empty data leaves the file empty, but it is still returned.
        File txtFile = createFile(App.getContext().getDownloadPath() + "/" + getRandomFileName() + ".txt");
        if (TextUtils.isEmpty(data)) {
            return txtFile;
        }
        // "rwd" mode writes content to storage synchronously; the seek appends, though a freshly
        // created file has length 0.
        try (RandomAccessFile randomAccessFile = new RandomAccessFile(txtFile, "rwd")) {
            randomAccessFile.seek(txtFile.length());//把文件指针的位置移动到文件末尾
            // getBytes uses the platform default charset, which readTxtFile also relies on when
            // decoding.
            randomAccessFile.write(data.getBytes());//写数据
            randomAccessFile.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return txtFile;
    }

    /**
     * 读取txt文件
     */
    public static String readTxtFile(String filePath){
        StringBuilder content = new StringBuilder();
        // An empty path, a missing file and a directory all give an empty string, the same as an
        // empty file.
        if (TextUtils.isEmpty(filePath)) return content.toString();
        File file = new File(filePath);
        if (!file.exists()) return content.toString();

        if (file.isDirectory()) return content.toString();//如果open的是目录

        try (InputStream instream = new FileInputStream(file)) {
            InputStreamReader inputreader = new InputStreamReader(instream);
            BufferedReader buffreader = new BufferedReader(inputreader);
            String line;
            //分行读取
            while ((line = buffreader.readLine()) != null) {
                // A "\n" is appended after every line, so "\r\n" endings become "\n" and non-empty
                // output always ends in a newline; for example, "a\r\nb" reads back as "a\nb\n".
                content.append(line).append("\n");
            }
            instream.close();//关闭输入流
        } catch (Exception e) {
            e.printStackTrace();
        }
        return content.toString();
    }
}
