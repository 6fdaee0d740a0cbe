package com.weldelin.vansalesuganda.Pojo;

/**
 * A line of an agent's sale: the same keys as a line of a sale or transfer.
 */
public class AgentSalesdataDetails extends TransferDetailvalues {
}
