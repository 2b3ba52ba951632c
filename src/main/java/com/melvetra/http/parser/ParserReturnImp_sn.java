/*
 * Turns a router's JSON reply into Android Handler messages and an int status. The outer object is
 * checked for LOIDList, then LOID, then a Result code. For code 0, the Base64 return_Parameter is
 * decoded, trimmed by cutTail and parsed again, and its CmdType decides which message, if any, is
 * posted. Decoded commands are matched in two passes over the same payload, so a command missed by
 * the first is decoded again for the second. GetFileList is a separate helper that builds FileItem
 * objects field by field.
 */
package com.melvetra.http.parser;

import android.os.Handler;
import android.text.TextUtils;
import android.os.Message;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.melvetra.bean.CMDGetAttachDevice;
import com.melvetra.bean.FileItem;
import com.melvetra.bean.GetWifiInfoRes;
import com.smart.router.entity.HttpDownloadRes;
import com.melvetra.http.dao.ParserInterface;
import com.melvetra.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class ParserReturnImp_sn implements ParserInterface {
	/**
	 * builder and gson are recreated with default settings at the start of each parser call.
	 */
	private GsonBuilder builder;
	private Gson gson;
    private static final String TAG = ParserReturnImp_sn.class.getSimpleName();
	private Handler	handler;
	/**
	 * Replaced by a new set for each reply carrying LOIDList. Being a HashSet, it drops duplicates
	 * and keeps no order.
	 */
	private Set<String> loidlist;

	public ParserReturnImp_sn(Handler handler) {
		this.handler = handler;
	}

	/**
	 * Returns -1 when the reply has neither LOID nor Result, when the code is -1, when a decoded
	 * command reaches the end of the second pass, or on JSONException. Codes -2, -100, -1000,
	 * -1001 and -1002 are returned as they are, and every other handled case returns 0. For
	 * example, {"Result":9001} with no return_Parameter becomes code 0 and returns 0.
	 */
	@Override
	public int parser(String methodName, String returnDate) {
		try {
			 builder = new GsonBuilder();
			 gson = builder.create();

			LogUtils.debug("tags", "====return data is=====" + returnDate);
			JSONObject result = NBSJSONObjectInstrumentation.init(returnDate);
			// No return follows here, so after the set is posted with what 0 the same reply is
			// still checked for LOID and Result.
			if (result.has("LOIDList")) {
				LogUtils.info(TAG,"LOIDList json 字符串" + result.toString());
				JSONArray jsonArray = result.getJSONArray("LOIDList");
				loidlist = new HashSet<String>();
				for (int i = 0; i < jsonArray.length(); i++) {
					loidlist.add(jsonArray.getString(i));
				}
				Message message = new Message();
				message.obj = loidlist;
				handler.sendMessage(message);
			}

			if (result.has("LOID")) {
				String loid = result.getString("LOID");
				Message message = new Message();
				message.obj = loid;
				handler.sendMessage(message);
				return 0;
			} else if (result.has("Result")) {
				int errorCode = result.getInt("Result");
				// 9001 is then handled like a successful result
				if (errorCode == 9001) {
					errorCode = 0;
				}
				// Codes -17 to -22 do nothing and fall through to the final return 0. Code -1
				// posts empty message 2.
				if (errorCode == -17) {
				} else if (errorCode == -19) {
				} else if (errorCode == -20) {
				}else if (errorCode == -21) {
				}else if (errorCode == -22) {
				}else if (errorCode == -1)
				{
					handler.sendEmptyMessage(2);
					return -1;
				} else {
					LogUtils.debug("tags", "result===" + errorCode);
					if (errorCode == 0) {
						// 从base64解密
						if (result.has("return_Parameter")) {
							byte[] bytes = result.getString("return_Parameter").getBytes();
							bytes = Base64.decode(bytes, Base64.DEFAULT);
							String text = new String(bytes);
							// Anything after the inner object's last closing brace is dropped so
							// that it cannot break the inner parse.
							text = cutTail(text);
							LogUtils.debug("tags", "result1==" + text);
							JSONObject json = NBSJSONObjectInstrumentation.init(text);
							
							// A payload without CmdType throws here, so the call ends with -1
							// before the second pass.
							if (json.getString("CmdType").equals("GET_FILE_NUM")) {

								// The count is posted as an Integer with what 0 only when Status
								// is "0". Otherwise nothing is posted, and 0 is still returned.
								if (json.has("Status")) {
									String status = json.getString("Status");
									if (status.equals("0")) {

										Message msg = handler.obtainMessage();
										int nums = json.getInt("FileNum");
										msg.obj = nums;
										handler.sendMessage(msg);
									}
								}

								return 0;
							} else if (json.getString("CmdType").equals("LIST")) {
								if (json.has("Status")) {
									if (json.getString("Status").equals("0")) {
										LogUtils.debug("123",
												"obj.toString-->" + text);
										if (json.has("FileList")) {
											// The anonymous TypeToken keeps the generic
											// List<FileItem> type, so Gson builds FileItem
											// elements.
											List<FileItem> dd = gson.fromJson(json
													.getString("FileList"),
													new TypeToken<List<FileItem>>() {}.getType());
											ArrayList<FileItem> result2 = new ArrayList<FileItem>(dd);
											LogUtils.info("FFF", text);
											Message msg = handler.obtainMessage();
											msg.obj = result2;
											handler.sendMessage(msg);
										}

									}
								}
								return 0;
							} else if (json.getString("CmdType").equals("CREATE_FOLDER")) {
								// For CREATE_FOLDER, and likewise RENAME, REMOVE and MOVE, nothing
								// is posted whatever Status holds, and the call returns 0.
								if (json.has("Status")) {
									if (json.getString("Status").equals("0")) {
									}
								}
								return 0;
							} else if ("getVersion".equals(json.getString("CmdType"))) {
								Message msg = handler.obtainMessage();
								if ("0".equals(json.getString("Status"))) {
									msg.what = 8;
									msg.obj = json.getString("Version");
								} else {
									msg.what = 9;
								}
								return 0;
							}
							else if (json.getString("CmdType").equals("RENAME")) {
								if (json.has("Status")) {
									if (json.getString("Status").equals("0")) {
									}
								}
								return 0;
							} else if (json.getString("CmdType").equals("REMOVE")) {
								if (json.has("Status")) {
									if (json.getString("Status").equals("0")) {
									}
								}
								return 0;
							} 
							
							// 拷贝
							else if (json.getString("CmdType").equals("MOVE")) {
								if (json.has("Status")) {
									if (json.getString("Status").equals("0")) {
									}
								}
								return 0;
							}
						}
					

				
						
						// Reached with code 0 when the first pass matched no CmdType; the same
						// payload is decoded and trimmed again.
						if (result.has("return_Parameter")) {
							byte[] bytes = result.getString("return_Parameter").getBytes();
							bytes = Base64.decode(bytes, Base64.DEFAULT);
							String text = new String(bytes);
							
							text = cutTail(text);

							LogUtils.debug("tags", "result==" + text);
							
							JSONObject json = NBSJSONObjectInstrumentation.init(text);
							
							if (json.has("CmdType")) {
								// Posts empty message 0 on Status "0" and 2 otherwise. Nothing is
								// posted when Status is absent.
								if (json.getString("CmdType").equals("REGISTER")) {
									if (json.has("Status")) {
										if (json.getString("Status").equals("0")) {
											handler.sendEmptyMessage(0);

										} else {
											handler.sendEmptyMessage(2);
										}
									}
									return 0;
								} else if (json.getString("CmdType").equals("QUERY_ATTACH_DEVICE_REALRATE")) {

									return 0;
								
								} else if (json.getString("CmdType").equals(
										"GET_DEVICE_INFO_ALL")) {
									// The reply is only logged. A missing Status throws, so such a
									// reply ends with -1 instead of 0.
									LogUtils.info(TAG,"stat --" + json.getString("Status"));
									LogUtils.info(TAG,"999----" + json.toString());
									
									LogUtils.info(TAG,"查询光信号强度返回数据为:" +json.toString());
									return 0;
								}
								else if (json.getString("CmdType").equals("GET_HG_LOID")) {
									// A non-empty LOID is posted with what 9, while an empty LOID
									// or a non-"0" status posts what 264 with no obj.
									if (json.getString("Status").equals("0")) {
											String loid = json.getString("LOID");
											if (!TextUtils.isEmpty(loid))
										{
											Message msg = handler.obtainMessage();
											msg.what = 9;
											msg.obj = loid;
											handler.sendMessage(msg);
										}
										else
										{
										Message msg = handler.obtainMessage();
											msg.what = 264;
											handler.sendMessage(msg);
										}
									}
									else
									{
										Message msg = handler.obtainMessage();
										msg.what = 264;
										handler.sendMessage(msg);
										
									}
									return 0;
								}
								else if (json.getString("CmdType").equals(
										"HTTP_DOWNLOAD_REQUEST")) {

									// The whole decoded text is mapped by Gson. Download and
									// attach-device-right replies both use what 2, so the receiver
									// tells them apart by obj type.
									HttpDownloadRes res = gson.fromJson(text,HttpDownloadRes.class);
									Message msg = handler.obtainMessage();
									msg.obj = res;
									msg.what = 2;
									handler.sendMessage(msg);
								
									return 0;
								} 
								else if (json.getString("CmdType").equals(
										"GET_WIFI_INFO")) {

									GetWifiInfoRes res = gson.fromJson(text,GetWifiInfoRes.class);
									Message msg = handler.obtainMessage();
									msg.obj = res;
									msg.what = 8;
									handler.sendMessage(msg);
								

									return 0;
								}
								else if (json.getString("CmdType").equals(
										"SET_ATTACH_DEVICE_NAME")) {


									if (json.has("Status")) {
										if (json.getString("Status").equals("0")) {
											handler.sendEmptyMessage(4);

										} else {
											handler.sendEmptyMessage(5);
										}
									}

									return 0;
								}

								else if (json.getString("CmdType").equals(
										"SET_ATTACH_DEVICE_RIGHT")) {
									
									CMDGetAttachDevice res = gson.fromJson(text,CMDGetAttachDevice.class);
									Message msg = handler.obtainMessage();
									msg.obj = res;
									msg.what = 2;
									handler.sendMessage(msg);

									return 0;
								}
								else if (json.getString("CmdType").equals("GET_SERVICE_MANAGE"))
								{
									// The inner JSON text (Status "0") or FailReason (Status "1")
									// is posted with what 0. There is no return, so the call
									// continues below and ends with -1.
									if (json.getString("Status").equals("0"))
									{
										Message msg = handler.obtainMessage();
										msg.obj =  json.toString();
										handler.sendMessage(msg);
									}
									else if (json.getString("Status").equals("1"))
									{
										Message msg = handler.obtainMessage();
										msg.obj =  json.getString("FailReason");
										handler.sendMessage(msg);
									}
								}
								
								if (json.getString("CmdType").equals("SET_ "+"ACCOUNT_MANAGE "))
								{
									if (!json.getString("Status").equals("0")) {
										
										Message msg = handler.obtainMessage();
										msg.what=0;
										msg.obj =  json.getString("");
										handler.sendMessage(msg);
									}
								}
								if (json.getString("CmdType").equals("SET_SERVICE_MANAGE"))
								{
									if (!json.getString("Status").equals("0")) {
										
										Message msg = handler.obtainMessage();
										msg.obj =  json.getString("FailReason");
										handler.sendMessage(msg);
									}
								}
							
								
									
									// Any decoded command not returned above, including
									// GET_SERVICE_MANAGE and SET_SERVICE_MANAGE, ends here with
									// -1.
									return -1;
							}
						}

						
						
					} else if (errorCode == -2) {

						return -2;
					} else if (errorCode == -3) {

						// Codes -3 and -12 only log and then reach the final return 0.
						LogUtils.debug("tags", "===========22222==== "
								);

					} else if (errorCode == -1002) {

						// -1002 and -100 post other values (-1007 and -10110), while -1001 and
						// -1000 post their own value. All four return the code itself.
						handler.sendEmptyMessage(-1007);
						return errorCode;
					} else if (errorCode == -100) {
						handler.sendEmptyMessage(-10110);
							return errorCode;
					} else if (errorCode == -12) {
						LogUtils.debug("tags", "===========555555==== "
								);
					} else if (errorCode == -1001) {
						LogUtils.debug("tags", "============result is "
								+ errorCode);
						handler.sendEmptyMessage(-1001);
							return errorCode;
					} else if (errorCode == -1000) {
						
						handler.sendEmptyMessage(-1000);
						return errorCode;
					}
			}
				return 0;
			 
		}
			return -1;
			
		} catch (JSONException e) {
			// A missing key read with getString or getInt at either level lands here and yields
			// -1.
			e.printStackTrace();
		}

		return -1;
	}

	@Override
	public void setHandlerObj(Handler handler) {
		this.handler = handler;
	}

	@Override
	public Handler getHandlerObj() {
		return this.handler;
	}

	/**
	 * If the text does not end with '}', everything after its last '}' is cut, so {"a":1}xx
	 * becomes {"a":1}. Text with no '}' becomes empty, because lastIndexOf gives -1 and
	 * substring(0, 0) is taken.
	 */
	public String cutTail(String result) {
		if (!result.endsWith("}")) {
			result = result.substring(0, result.lastIndexOf("}") + 1);
		}
		return result;
	}

	/*
	 * 获取文件列表
	 */
	public ArrayList<FileItem> GetFileList(String result) {
		// Each entry needs all five keys. A JSONException from any entry discards the whole list,
		// and null is returned rather than a partial list.
		ArrayList<FileItem> fileItems = new ArrayList<FileItem>();
		try {
			JSONArray array = NBSJSONObjectInstrumentation.init(result).getJSONArray("FileList");
			int arrarLength = array.length();
			// 循环添加
			for (int i = 0; i < arrarLength; i++) {
				JSONObject object = (JSONObject) array.get(i);

				String filename = object.getString("FileName");
				String PhysicalFolderName = object
						.getString("PhysicalFolderName");
				String IsFolder = object.getString("IsFolder");
				String FileSize = object.getString("FileSize");
				String ModifiedTime = object.getString("ModifiedTime");

				// An empty IsFolder is derived from PhysicalFolderName: a name starting with "."
				// gives "0", anything else gives "1", and the name becomes the text after the last
				// '/'. For example, /mnt/usb/photos gives 1 and photos, while .cache gives 0 and
				// keeps .cache.
				if (IsFolder.equals("")) {
					IsFolder = PhysicalFolderName.indexOf(".") == 0 ? "0"
							: "1";
					filename = PhysicalFolderName.substring(PhysicalFolderName
							.lastIndexOf("/") + 1);
				}
				// A non-numeric IsFolder throws NumberFormatException, which the JSONException
				// catch does not handle.
				int IsFolder1 = Integer.parseInt(IsFolder);

				FileItem fileItem = new FileItem(IsFolder1, filename,
						ModifiedTime, FileSize, PhysicalFolderName);
				fileItems.add(fileItem);
			}

		} catch (JSONException e) {
			e.printStackTrace();
			fileItems = null;
		}
		return fileItems;
	}

}
