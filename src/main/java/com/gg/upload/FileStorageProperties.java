/*
 * Holds the upload directory, bound from file.uploadDir with D:/ as the default, which
 * FileStorageService reads once in its constructor.
 */
package com.gg.upload;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class FileStorageProperties {

    @Value("${file.uploadDir:D:/}")
    private String uploadDir;

    @Value("${file.url:'http://localhost:8080/'}")
    private String url;

    public String getUploadDir() {
        return uploadDir;
    }

    public void setUploadDir(String uploadDir) {
        this.uploadDir = uploadDir;
    }

}
