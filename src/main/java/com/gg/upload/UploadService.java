/*
 * Turns multipart uploads into records for the client. uploadMultipleFiles goes through every file
 * under every form field name and passes each one to saveFile. saveFile rejects empty files, lets
 * FileStorageService store the file and builds a record with the stored name, the original name, a
 * URL made from file.url plus the stored name, the content type and the size.
 */
package com.gg.upload;

import com.gg.core.exception.ExceptionCenter;
import com.gg.core.util.ParamUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.multipart.MultipartHttpServletRequest;
import org.springframework.web.multipart.commons.CommonsMultipartResolver;

@Service
public class UploadService {

    @Value("${file.url:'http://localhost:8080/'}")
    private String fileUrl;

    @Autowired
    private FileStorageService fileStorageService;

    public List<Object> uploadMultipleFiles(HttpServletRequest httpServletRequest) throws ExceptionCenter {
        // 解析器解析request的上下文
        CommonsMultipartResolver cmr = new CommonsMultipartResolver(httpServletRequest.getServletContext());
        List<Object> retList = new ArrayList<>();
        //先判断request中是否包含multipart类型的数据
        if (cmr.isMultipart(httpServletRequest)) {
            MultipartHttpServletRequest mRequest = (MultipartHttpServletRequest) httpServletRequest;
            // 获取multiRequest 中所有的文件名
            Iterator<String> files = mRequest.getFileNames();
            while (files.hasNext()) {
                // 依次遍历所有的文件
                for (MultipartFile mFile : mRequest.getFiles(files.next())) {
                    retList.add(this.saveFile(mFile));
                }
            }
        }
        return retList;
    }

    public Object saveFile(MultipartFile file) throws ExceptionCenter {
        if (file.isEmpty()) {
            throw new ExceptionCenter("500","文件不能为空");
        }
        String originFileName = StringUtils.cleanPath(file.getOriginalFilename());
        // 调用文件存储Service存储文件
        String fileName = fileStorageService.storeFile(file);
        String fileFullUrl = fileUrl + fileName;
        // Stored names are a UUID plus a suffix, and a UUID has no dots, so the text before the
        // first dot is the UUID.
        String id = fileName.split("[.]")[0];
        return ParamUtil.arrayToMap(null,"id",id,"name",fileName,"originFileName",originFileName,"status","done","thumbUrl",fileFullUrl,"url",fileFullUrl,"type",file.getContentType(),"size",file.getSize());
    }

}
