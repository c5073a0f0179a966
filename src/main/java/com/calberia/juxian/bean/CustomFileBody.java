/*
 * Writes one slice of a file as an xUtils request body, so a file can be uploaded in numbered
 * pieces. Slices are numbered from 1, and each spans 151*1024*16 = 2,473,984 bytes except the
 * last, which takes whatever remains. The constructor sizes the slice; writeTo seeks to the
 * slice's offset and copies it to the request stream.
 */
package com.calberia.juxian.bean;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;

import org.xutils.http.body.RequestBody;

public class CustomFileBody implements RequestBody {

    private long blockSize = 0;//实际本次要传的文件的大小
    private String fileName = null;//文件的名字
    private int blockNumber = 0;//传多少片
    private int blockIndex = 0;//记录第几个包
    private File targetFile = null;//文件

    /**
     * dic is the total slice count and nextNumber is this slice's index, starting at 1. Example: a
     * 5,000,000-byte file in 3 slices gives 2,473,984 bytes to slices 1 and 2, and 5,000,000 - 2 ×
     * 2,473,984 = 52,032 to slice 3.
     */
    public CustomFileBody(int dic, int nextNumber, File tf) {
        this.blockNumber = dic;
        this.blockIndex = nextNumber;
        this.targetFile = tf;
        this.fileName = this.targetFile.getName();
        if (nextNumber < dic){
            blockSize = 151 * 1024 * 16;
        }else {
            blockSize = this.targetFile.length() - 151L * 1024 * 16 * (dic - 1);
        }
    }

    @Override
    public long getContentLength() {
        return blockSize;
    }

    @Override
    public void setContentType(String contentType) {}

    @Override
    public String getContentType() {
        return null;
    }

    @Override
    public void writeTo(OutputStream os) throws IOException {
        long onceHaveRead = 0;
        int bufferLength = 1024;
        int readLength;
        byte[] buffer = new byte[bufferLength];
        // The file is opened on each call and closed in finally, even when a read or write throws.
        RandomAccessFile fis = new RandomAccessFile(targetFile, "r");
        try {
            if (blockIndex == 1){
                // A full slice is exactly 2,416 buffers of 1,024 bytes. This loop copies all of
                // them, and the tail read below then asks for 0 bytes.
                while (onceHaveRead <= blockSize - bufferLength) {
                    readLength = fis.read(buffer, 0, bufferLength);
                    onceHaveRead += bufferLength;
                    os.write(buffer, 0, readLength);
                }
                if (onceHaveRead <= blockSize) {
                    readLength = fis.read(buffer, 0, (int) (blockSize - onceHaveRead));
                    os.write(buffer, 0, readLength);
                }
            }else if (blockIndex >= blockNumber){
                // 最后一片：读到文件末尾
                fis.seek((blockIndex - 1) * 151L * 1024 * 16);
                // The last slice is copied until read returns -1, instead of counting bytes
                // against blockSize.
                while ((readLength = fis.read(buffer, 0, bufferLength)) != -1){
                    os.write(buffer, 0, readLength);
                }
            }else {
                fis.seek((blockIndex - 1) * 151L * 1024 * 16);
                while (onceHaveRead <= blockSize - bufferLength){
                    readLength = fis.read(buffer,0,bufferLength);
                    onceHaveRead += bufferLength;
                    os.write(buffer,0,readLength);
                }
                if (onceHaveRead <= blockSize) {
                    readLength = fis.read(buffer, 0, (int) (blockSize - onceHaveRead));
                    os.write(buffer, 0, readLength);
                }
            }
        } finally {
            fis.close();
        }
    }
}
