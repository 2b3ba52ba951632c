/*
 * Holds five header values: an RPC method name, an integer ID, a plugin name, a version and a
 * single parameter string. The constructor sets all five in that order, and setters can replace
 * them without validation.
 */
package com.melvetra.bean;

public class TCPHeader
{
	private String RPCMethod;

	/**
	 * ID is a primitive int, so it is never absent and takes whatever value the caller passes,
	 * with no range check.
	 */
	private int ID;

	private String Plugin_Name;

	private String Version;

	private String Parameter;

	public TCPHeader(String RPCMethod, int ID, String Plugin_Name,
			String Version, String Parameter)
	{
		this.RPCMethod = RPCMethod;
		this.ID = ID;
		this.Plugin_Name = Plugin_Name;
		this.Version = Version;
		this.Parameter = Parameter;
	}

	public String getRPCMethod()
	{
		return RPCMethod;
	}

	public void setRPCMethod(String RPCMethod)
	{
		this.RPCMethod = RPCMethod;
	}

	public int getID()
	{
		return ID;
	}

	public void setID(int ID)
	{
		this.ID = ID;
	}

	public String getPlugin_Name()
	{
		return Plugin_Name;
	}

	public void setPlugin_Name(String Plugin_Name)
	{
		this.Plugin_Name = Plugin_Name;
	}

	public String getVersion()
	{
		return Version;
	}

	public void setVersion(String Version)
	{
		this.Version = Version;
	}

	public String getParameter()
	{
		return Parameter;
	}

	public void setParameter(String Parameter)
	{
		this.Parameter = Parameter;
	}

}
