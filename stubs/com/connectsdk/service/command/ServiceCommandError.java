// Stand-in for Connect SDK's ServiceCommandError: a failed command with its message.
package com.connectsdk.service.command;

public class ServiceCommandError extends Error {
	public ServiceCommandError(String message) {
		super(message);
	}
}
