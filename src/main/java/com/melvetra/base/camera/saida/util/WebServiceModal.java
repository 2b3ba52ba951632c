package com.melvetra.base.camera.saida.util;

import com.melvetra.base.camera.saida.bean.XMLResult;
import com.melvetra.config.AppConfig;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * 赛达摄像机平台的接口（地址为设置 AppConfig.saidaUrl）：GET <地址>/<接口>?参数，回复 XML，
 * 根元素下 code（"1" 成功，"205" 已被绑定）、message 和各接口的数据。网络或解析失败时 code 为 "-1"
 */
public class WebServiceModal {

	/** 用平台令牌登录，数据中有 access_token */
	public XMLResult login(String token) {
		return request("login", "token", token);
	}

	/** 摄像机列表，每台一行：wanip、camerain、equipadmin、equippass */
	public XMLResult cameraList(String session) {
		return request("cameraList", "access_token", session);
	}

	/** 一台摄像机的数据，字段同 cameraList */
	public XMLResult cameraDate(String session, String cameraId) {
		return request("cameraDate", "access_token", session, "camerain", cameraId);
	}

	public XMLResult bindCamera(String cameraId, String session) {
		return request("bindCamera", "access_token", session, "camerain", cameraId);
	}

	public XMLResult unbindCamera(String cameraId, String session) {
		return request("unbindCamera", "access_token", session, "camerain", cameraId);
	}

	private XMLResult request(String method, String... params) {
		XMLResult result = new XMLResult();
		result.code = "-1";
		try {
			StringBuilder url = new StringBuilder(AppConfig.saidaUrl).append('/').append(method);
			for (int i = 0; i < params.length; i += 2) {
				url.append(i == 0 ? '?' : '&').append(params[i]).append('=')
						.append(URLEncoder.encode(params[i + 1] == null ? "" : params[i + 1], "UTF-8"));
			}
			HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			InputStream in = null;
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			try {
				in = connection.getInputStream();
				byte[] buffer = new byte[4096];
				int n;
				while ((n = in.read(buffer)) != -1) {
					bytes.write(buffer, 0, n);
				}
			} finally {
				try {
					if (in != null) {
						in.close();
					}
				} finally {
					connection.disconnect();
				}
			}
			result.xmlBody = bytes.toString("UTF-8");
			Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new ByteArrayInputStream(bytes.toByteArray()));
			result.root = document.getDocumentElement();
			result.code = text(result.root.getElementsByTagName("code"));
			result.message = text(result.root.getElementsByTagName("message"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	private static String text(NodeList nodes) {
		return nodes.getLength() == 0 ? "-1" : nodes.item(0).getTextContent().trim();
	}
}
