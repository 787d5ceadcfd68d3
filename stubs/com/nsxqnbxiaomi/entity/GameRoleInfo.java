// Stand-in for the channel SDK's role entity: stores what the game sets.
package com.nsxqnbxiaomi.entity;

public class GameRoleInfo
{
	private String serverID, serverName, gameRoleName, gameRoleID, gameUserLevel, vipLevel, gameBalance, partyName;

	public void setServerID(String v) { serverID = v; }
	public void setServerName(String v) { serverName = v; }
	public void setGameRoleName(String v) { gameRoleName = v; }
	public void setGameRoleID(String v) { gameRoleID = v; }
	public void setGameUserLevel(String v) { gameUserLevel = v; }
	public void setVipLevel(String v) { vipLevel = v; }
	public void setGameBalance(String v) { gameBalance = v; }
	public void setPartyName(String v) { partyName = v; }
}
