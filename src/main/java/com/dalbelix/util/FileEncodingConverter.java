package com.dalbelix.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;

/**
 * Both encodings are static and are read by every convert call; the four-argument convert changes
 * them for its own call only.
 */
public class FileEncodingConverter {
	public static String sourceEncoding = "GBK";
	public static String targetEncoding = "UTF-8";
    
    /**
     * 编码 转换
     * @param sourceFile 原文件
     * @param targetFile 目标文件
     * @throws java.io.UnsupportedEncodingException
     * @throws java.io.FileNotFoundException
     * @throws java.io.IOException
     */
    public static void convert(File sourceFile, File targetFile) throws UnsupportedEncodingException, FileNotFoundException, IOException {
        // A null source encoding falls back to the platform default; the fallback stays in the
        // field for later calls.
        if (sourceEncoding == null) {
            sourceEncoding = System.getProperty("file.encoding");
        }
        FileInputStream fis = null;
        FileOutputStream fos = null;
        FileChannel inChannel = null;
        FileChannel outChannel = null;
        try {
         fis = new FileInputStream(sourceFile);
         // The target file is created or emptied before any byte of the source is read.
         fos = new FileOutputStream(targetFile);
         
            inChannel = fis.getChannel();
            outChannel = fos.getChannel();
            
            // Each decode into charBuffer starts from an empty buffer, and one 1024-byte read
            // yields no more than 1024 characters in a byte-per-character-or-more encoding such as
            // GBK.
            ByteBuffer byteBuffer = ByteBuffer.allocateDirect(1024);
            CharBuffer charBuffer = CharBuffer.allocate(1024);
            // One decoder for the whole file: the bytes of a character split at a chunk boundary
            // stay in byteBuffer (compact) and are decoded with the next chunk.
            CharsetDecoder decoder = Charset.forName(sourceEncoding).newDecoder()
                    .onMalformedInput(CodingErrorAction.REPLACE).onUnmappableCharacter(CodingErrorAction.REPLACE);
            while (true) {
                // Read returns -1 only at end of file; a 0 return just runs the loop again.
                int ret = inChannel.read(byteBuffer);
                byteBuffer.flip(); // 后属性转前属性
                charBuffer.clear();
                // Passing true on the -1 pass makes leftover bytes of an unfinished character
                // count as malformed, so REPLACE writes a replacement character instead of keeping
                // them.
                decoder.decode(byteBuffer, charBuffer, ret == -1);
                charBuffer.flip();
                // Each chunk is encoded to the target encoding on its own and written at once.
                ByteBuffer newByteBuffer = ByteBuffer.wrap(charBuffer.toString().getBytes(targetEncoding));
                outChannel.write(newByteBuffer);
                byteBuffer.compact();
                // The pass that sees -1 still decodes and writes before the loop ends.
                if (ret == -1) {
                    break;
                }
            }
        } finally {
            if (fis != null) {
                fis.close();
            }
            if (inChannel != null) {
                inChannel.close();
            }
             if (fos != null) {
                fos.close();
            }
            if (outChannel != null) {
                outChannel.close();
            }
        }
    }
    
    /**
     * 编码 转换
     * @param sourceFilePath 原文件路径
     * @param targetFilePath 目标文件路径
     * @throws java.io.UnsupportedEncodingException
     * @throws java.io.FileNotFoundException
     * @throws java.io.IOException
     */
    public static void convert(String sourceFilePath, String targetFilePath) throws UnsupportedEncodingException, FileNotFoundException, IOException {
        convert(new File(sourceFilePath), new File(targetFilePath));
    }

    /**
     * 编码 转换
     * @param sourceFilePath 原文件路径
     * @param targetFilePath 目标文件路径
     * @param sourceEncoding 原文件编码
     * @param targetEncoding 目标文件编码
     * @throws java.io.UnsupportedEncodingException
     * @throws java.io.FileNotFoundException
     * @throws java.io.IOException
     */
    public static void convert(String sourceFilePath, String targetFilePath, String sourceEncoding, String targetEncoding) throws UnsupportedEncodingException, FileNotFoundException, IOException {
        // The given encodings hold for this call only; the defaults are put back afterwards.
        String defaultSource = FileEncodingConverter.sourceEncoding;
        String defaultTarget = FileEncodingConverter.targetEncoding;
        FileEncodingConverter.sourceEncoding = sourceEncoding;
        FileEncodingConverter.targetEncoding = targetEncoding;
        try {
            convert(sourceFilePath, targetFilePath);
        } finally {
            FileEncodingConverter.sourceEncoding = defaultSource;
            FileEncodingConverter.targetEncoding = defaultTarget;
        }
    } 

}
