/*
 * Writes an ActionReport as XML through the XmlPull serializer. The root actionReport element
 * holds one client element, then one flow element per FlowBean, one action element per Action and
 * an optional config element. Each child of these is an entry element whose key attribute names
 * the field and whose text holds the value, so the private builders differ only in which keys they
 * write. The builders rely on build having opened the document and the root tag.
 */
package com.cn21.sdk.ecloud.netapi.report.util;

import android.util.Xml;

import com.cn21.sdk.ecloud.netapi.report.bean.Action;
import com.cn21.sdk.ecloud.netapi.report.bean.ActionReport;
import com.cn21.sdk.ecloud.netapi.report.bean.ClientInfo;
import com.cn21.sdk.ecloud.netapi.report.bean.ConfigInfo;
import com.cn21.sdk.ecloud.netapi.report.bean.FlowBean;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.xmlpull.v1.XmlSerializer;

/**
 * 上报xml构造类
 * 
 *
 */
public class ReportXmlBuilder {
	
	/**
	 * Output order is fixed as client, flows, actions, config; encoding is used both for the
	 * stream and for the XML declaration. build does not close outputStream.
	 */
	public void build( ActionReport reportInfo , OutputStream outputStream , String encoding )
			throws IllegalArgumentException, IllegalStateException, IOException{
		
		// A null report fails before anything is written to the stream.
		if( reportInfo == null ) throw new IllegalArgumentException( "reportInfo must not null" );
		
		XmlSerializer serializer = Xml.newSerializer();
		serializer.setOutput( outputStream, encoding );
		serializer.startDocument( encoding , null );
		
		serializer.startTag( null , "actionReport" );
		
		
		// This check runs after the declaration and root tag are written, so on failure the stream
		// already holds part of a document.
		if( reportInfo.clientInfo == null ) throw new IllegalArgumentException( "ActionReport.clientInfo must not null" );
		buildClientInfo( serializer , reportInfo.clientInfo );
		
		// A null or empty list writes no flow elements.
		if( reportInfo.flowInfos != null  ){
			for( FlowBean flowInfo : reportInfo.flowInfos ){
				buildFlowInfo( serializer , flowInfo );
			}	
		}
		
		
		if( reportInfo.actions != null ){
			for( Action action : reportInfo.actions ){
				// Actions without a values map are skipped rather than written as empty elements.
				if( action.values != null ){
					buildAction( serializer , action );
				}
			}
		}
		
		// The config element appears only when a ConfigInfo with a values map is present.
		if( reportInfo.configInfo != null && reportInfo.configInfo.values != null ){
			buildConfig( serializer , reportInfo.configInfo );
		}
		
		
		// endDocument closes any tags still open and flushes the serializer output.
		serializer.endTag(null , "actionReport");
		serializer.endDocument();
	}
	
	/**
	 * 添加配置信息
	 * @param serializer
	 * @param configInfo
	 * @throws IllegalArgumentException
	 * @throws IllegalStateException
	 * @throws IOException
	 */
	private void buildConfig( XmlSerializer serializer , ConfigInfo configInfo )
			throws IllegalArgumentException, IllegalStateException, IOException{
		
		// Entries follow the map's iteration order, one entry element per key, with the value as
		// its text.
		serializer.startTag( null, "config" );
		Map<String,String> details = configInfo.values;
		Set<Entry<String, String >> entrys = details.entrySet();
		Iterator<Entry<String, String >> iterator = entrys.iterator();
		while( iterator.hasNext() ){
			Entry<String, String> entry = iterator.next();
			serializer.startTag( null , "entry" );
			serializer.attribute( null , "key" , entry.getKey() );
			serializer.text( entry.getValue() );
			serializer.endTag(null, "entry");
		}
		serializer.endTag(null, "config");
	}
	
	/**
	 * 添加action信息
	 * @param serializer
	 * @param action
	 * @throws IllegalArgumentException
	 * @throws IllegalStateException
	 * @throws IOException
	 */
	private void buildAction( XmlSerializer serializer , Action action )
			throws IllegalArgumentException, IllegalStateException, IOException{
		
		// Same entry layout as buildConfig, wrapped in an action element.
		serializer.startTag( null , "action" );
		Map<String,String> details = action.values;
		Set<Entry<String, String >> entrys = details.entrySet();
		Iterator<Entry<String, String >> iterator = entrys.iterator();
		while( iterator.hasNext() ){
			Entry<String, String> entry = iterator.next();
			serializer.startTag( null , "entry" );
			serializer.attribute( null , "key" , entry.getKey() );
			serializer.text( entry.getValue() );
			serializer.endTag( null , "entry");
		}
		serializer.endTag( null , "action");
	}
	
	/**
	 * 添加一个流量信息
	 * @param serializer
	 * @param flowInfo
	 * @throws IllegalArgumentException
	 * @throws IllegalStateException
	 * @throws IOException
	 */
	private void buildFlowInfo( XmlSerializer serializer , FlowBean flowInfo )
				throws IllegalArgumentException, IllegalStateException, IOException{
			
			// Writes six fixed keys for one FlowBean; counts become decimal text, e.g. 3145728
			// downloaded bytes gives an entry with key downloadDataFlow and text 3145728.
			serializer.startTag(null , "flow");
			
			//下载流量数据添加
			serializer.startTag( null, "entry" );
			serializer.attribute( null , "key" , "downloadDataFlow" );
			serializer.text( flowInfo.downloadDataFlow + "" );
			serializer.endTag( null, "entry" );
			
			//下载文件数量
			serializer.startTag( null, "entry" );
			serializer.attribute( null , "key" , "downloadFileCount" );
			serializer.text( flowInfo.downloadFileCount + "" );
			serializer.endTag( null, "entry" );
			
			//网络类型添加
			serializer.startTag( null, "entry" );
			serializer.attribute( null , "key" , "networkAccessMode" );
			// Null strings are written as empty text so every key is present.
			serializer.text( flowInfo.networkAccessMode == null ? "" : flowInfo.networkAccessMode );
			serializer.endTag( null , "entry" );
			
			//添加运营商数据
			serializer.startTag( null , "entry" );
			serializer.attribute( null , "key" , "telecomsOperator" );
			serializer.text( flowInfo.telecomsOperator == null ? "" : flowInfo.telecomsOperator);
			serializer.endTag( null , "entry" );
			
			//上传流量添加
			serializer.startTag( null, "entry" );
			serializer.attribute( null , "key" , "uploadDataFlow" );
			serializer.text( flowInfo.uploadDataFlow + "" );
			serializer.endTag( null, "entry" );
			
			//上传文件数量
			serializer.startTag( null, "entry" );
			serializer.attribute( null , "key" , "uploadFileCount" );
			serializer.text( flowInfo.uploadFileCount + "" );
			serializer.endTag( null, "entry" );
			
			serializer.endTag( null , "flow" );
	}
	
	private void buildClientInfo( XmlSerializer serializer , ClientInfo clientInfo )
			throws IllegalArgumentException, IllegalStateException, IOException{
			
			// Writes ten fixed keys in a set order and uses empty text for any null field, so the
			// client element always has the same shape.
			serializer.startTag(null , "client");
			
			serializer.startTag( null, "entry" );
			serializer.attribute( null , "key" , "appKey" );
			serializer.text( clientInfo.appKey == null ? "" : clientInfo.appKey );
			serializer.endTag( null, "entry" );
			
			serializer.startTag( null, "entry" );
			serializer.attribute( null , "key" , "clientId" );
			serializer.text( clientInfo.clientId == null ? "" : clientInfo.clientId );
			serializer.endTag( null, "entry" );
			
			serializer.startTag( null, "entry" );
			serializer.attribute( null , "key" , "clientModel" );
			serializer.text( clientInfo.clientModel == null ? "" : clientInfo.clientModel );
			serializer.endTag( null, "entry" );
			
			serializer.startTag( null, "entry" );
			serializer.attribute( null , "key" , "clientType" );
			serializer.text( clientInfo.clientType == null ? "" : clientInfo.clientType );
			serializer.endTag( null, "entry" );
			
			serializer.startTag( null, "entry" );
			serializer.attribute( null , "key" , "clientVersion" );
			serializer.text( clientInfo.clientVersion == null ? "" : clientInfo.clientVersion );
			serializer.endTag( null, "entry" );
			
			serializer.startTag( null, "entry" );
			serializer.attribute( null , "key" , "imei" );
			serializer.text( clientInfo.imei == null ? "" : clientInfo.imei );
			serializer.endTag( null, "entry" );
			
			serializer.startTag( null, "entry" );
			serializer.attribute( null , "key" , "imsi" );
			serializer.text( clientInfo.imsi == null ? "" : clientInfo.imsi );
			serializer.endTag( null, "entry" );
			
			serializer.startTag( null, "entry" );
			serializer.attribute( null , "key" , "osVersion" );
			serializer.text( clientInfo.osVersion == null ? "" : clientInfo.osVersion );
			serializer.endTag( null, "entry" );
			
			serializer.startTag( null, "entry" );
			serializer.attribute( null , "key" , "pluginType" );
			serializer.text( clientInfo.pluginType == null ? "" : clientInfo.pluginType );
			serializer.endTag( null, "entry" );
			
			serializer.startTag( null, "entry" );
			serializer.attribute( null , "key" , "userAccount" );
			serializer.text( clientInfo.userAccount == null ? "" : clientInfo.userAccount );
			serializer.endTag( null, "entry" );

			serializer.endTag( null, "client" );
	}

}
