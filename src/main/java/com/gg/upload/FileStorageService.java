/*
 * Saves uploaded files into one directory under random UUID names. The constructor turns the
 * configured directory into an absolute, normalized path and creates it. storeFile writes each
 * upload there and returns the generated name, which UploadService turns into a URL.
 */
package com.gg.upload;

import com.gg.core.exception.ExceptionCenter;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.UUID;

import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;
import org.springframework.web.multipart.MultipartFile;

@Service
public class FileStorageService {

    private final Path fileStorageLocation;

    /**
     * 如果目录不存在则创建文件目录
     */
    public FileStorageService(FileStorageProperties fileStorageProperties) throws ExceptionCenter {
        this.fileStorageLocation = Paths.get(fileStorageProperties.getUploadDir()).toAbsolutePath().normalize();

        try {
            // Parent directories are created too, and an existing directory is not an error, so
            // storeFile can copy straight in.
            Files.createDirectories(this.fileStorageLocation);
        } catch (Exception e) {
            throw new ExceptionCenter(HttpStatus.INTERNAL_SERVER_ERROR,"创建文件目录异常");
        }
    }

    public String storeFile(MultipartFile file) throws ExceptionCenter {
        // Normalize file name
        String originFileName = StringUtils.cleanPath(file.getOriginalFilename());
        // 重命名 UUID + 请求参数给出的后缀名
        int dotIndex = originFileName.indexOf(".");
        // The suffix starts at the first dot, so report.tar.gz is stored as the UUID plus .tar.gz,
        // and a name without a dot gets no suffix.
        String fileName = UUID.randomUUID() + (dotIndex >= 0 ? originFileName.substring(dotIndex) : "");

        if (originFileName.contains("..")) {
            throw new ExceptionCenter(HttpStatus.INTERNAL_SERVER_ERROR,"文件名无效：" + originFileName);
        }
        try {
            // 拷贝到目标路径
            Path targetLocation = this.fileStorageLocation.resolve(fileName);
            // REPLACE_EXISTING overwrites a file with the same name instead of failing.
            Files.copy(file.getInputStream(), targetLocation, StandardCopyOption.REPLACE_EXISTING);
            return fileName;
        } catch (Exception e) {
            throw new ExceptionCenter(HttpStatus.INTERNAL_SERVER_ERROR,"无法保存" + originFileName + ",请重试");
        }
    }
}
