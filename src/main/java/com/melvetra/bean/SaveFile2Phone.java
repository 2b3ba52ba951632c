package com.melvetra.bean;

//保存到手机存储的文件信息类    
public class SaveFile2Phone {
  	 

}
