package com.melvetra.bean;

// 保存到家庭云存储的文件信息类    
public class SaveFile2HomeStorage extends FileUpload2Ecloud{
    
}
