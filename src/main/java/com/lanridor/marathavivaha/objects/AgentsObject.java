/*
 * Holder for an agent's contact, address and status details, every field a public String.
 */
package com.lanridor.marathavivaha.objects;

public class AgentsObject {
    public String agent_name;
    public String agent_phone;
    public String agent_email;
    public String agent_id;
    public String agent_status;
    public String agent_address;
    /**
     * Kept as a String, so leading zeros survive but no numeric check is applied.
     */
    public String agent_pin_code;
    public String agent_code;
}
