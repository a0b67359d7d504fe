/*
 * Mutable holder for an agent's id, code, name and status, all as strings.
 */
package com.lanridor.marathavivaha.objects;

public class AgentPOJO {
    public String agent_id;
    public String agent_code;
    public String agent_name;
    public String agent_status;
}
