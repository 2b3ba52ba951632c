/*
 * Discovers devices on the local network over UDP broadcast, once per thread start. run first
 * checks that a network is available, then sends a binary probe to the broadcast port and passes
 * each checked reply to a BroadcastHandler. If ProcessState.connected is still false afterwards,
 * it sends a JSON scan request to the scan port and passes each JSON reply to a second handler.
 * Each phase collects replies until its socket's 2-second receive timeout fires, which ends the
 * phase through the catch block.
 */
package com.garrevan.process;

import com.garrevan.process.connection.Connection;
import com.garrevan.process.state.ProcessState;
import com.garrevan.process.handler.cmd.BroadcastHandler;
import com.garrevan.tools.core.Constants;
import com.garrevan.tools.core.Logger;
import com.garrevan.tools.core.MessageHub;
import com.garrevan.lib.util.NetworkUtil2;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

import org.json.JSONObject;

public class BroadcastThread extends Thread {

	private static final String TAG = "b";

	public BroadcastThread() {
		setName("Broadcast");
	}

	@Override
	public void run() {
		if (NetworkUtil2.isNetworkAvailable(MessageHub.context)) {
			discoverDevices();
			if (!ProcessState.connected) {
				searchDevicesByJson();
			}
		}
	}

	private void discoverDevices() {
		DatagramSocket socket = null;
		try {
			Logger.info(TAG, "发送广播包");

			socket = new DatagramSocket();
			// The timeout is the only exit from the receive loop below: receive throws once no
			// reply arrives for 2 seconds, the catch returns, and finally closes the socket.
			socket.setSoTimeout(2000);
			BroadcastHandler handler = new BroadcastHandler();

			byte[] content = handler.buildPacket((Connection) null);
			DatagramPacket packet = new DatagramPacket(content, content.length, InetAddress.getByName(Constants.broadcastAddress), Constants.broadcastPort);

			for (int i = 0; i < 1; i++) {
				socket.send(packet);
				Thread.sleep(200L);
			}

			byte[] buf = new byte[512];
			// Reads replies until the socket times out
			while (true) {
				DatagramPacket recPacket = new DatagramPacket(buf, buf.length);
				socket.receive(recPacket);
				handler.setLocalAddress(recPacket.getAddress().getHostAddress());
				if ((buf[0] == -86) && (buf[1] == -69)) {
					if ((buf[2] & 0xFF) == 11) {
						// Reply layout as read here: two header bytes, the command byte at index
						// 2, the payload length at 3, the checksum at 4, and the payload from
						// index 7. The length is at most 255, so the copy ends by index 261 of the
						// 512-byte buffer.
						int dataLen = buf[3] & 0xFF;
						int checkSum = buf[4] & 0xFF;
						byte[] data = new byte[dataLen];
						System.arraycopy(buf, 7, data, 0, dataLen);
						int sumByte = 0;
						// The checksum is the low 8 bits of the unsigned byte sum. For example,
						// payload bytes 200 and 100 sum to 300, and 300 & 0xFF = 44 must equal
						// buf[4].
						for (byte b : data) {
							sumByte = sumByte + (b & 0xFF);
						}
						sumByte &= 0xFF;
						if (sumByte == checkSum) {
							handler.validate(data, null);
						} else {
							Logger.error(TAG, "广播包数据校验和错误" + sumByte + "  " + checkSum);
						}
					} else {
						Logger.error(TAG, "广播命令码错误.");
					}
				} else {
					Logger.error(TAG, "广播包数据头错误.");
				}
			}
		} catch (Exception e) {
			return;
		} finally {
			if (socket != null) socket.close();
		}
	}

	private void searchDevicesByJson() {
		DatagramSocket socket = null;
		try {
			socket = new DatagramSocket();
			socket.setSoTimeout(2000);
			BroadcastHandler handler = new BroadcastHandler();

			DatagramPacket packet = new DatagramPacket(handler.buildScanRequest(), handler.buildScanRequest().length, InetAddress.getByName(Constants.broadcastAddress), Constants.scanPort);

			for (int i = 0; i < 3; i++) {
				socket.send(packet);
				Thread.sleep(200L);
			}

			byte[] buf = new byte[512];
			while (true) {
				DatagramPacket recPacket = new DatagramPacket(buf, buf.length);
				socket.receive(recPacket);
				handler.setLocalAddress(recPacket.getAddress().getHostAddress());
				// Only the received length is decoded because the reused buffer may still hold
				// bytes from a longer earlier reply; a non-JSON reply throws and ends the scan
				// like a timeout.
				String jsonText = new String(recPacket.getData(), 0, recPacket.getLength());
				JSONObject json = new JSONObject(jsonText);
				handler.handleDeviceJson(json);
			}
		} catch (Exception e) {
			return;
		} finally {
			if (socket != null) socket.close();
		}
	}
}
