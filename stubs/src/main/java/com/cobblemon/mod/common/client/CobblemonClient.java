// Cobblemon stand-in: the battle the client is watching, if any.
package com.cobblemon.mod.common.client;

import com.cobblemon.mod.common.client.battle.ClientBattle;

public class CobblemonClient {
    public static final CobblemonClient INSTANCE = new CobblemonClient();
    private ClientBattle battle;

    public ClientBattle getBattle() { return battle; }
    public void setBattle(ClientBattle battle) { this.battle = battle; }
}
