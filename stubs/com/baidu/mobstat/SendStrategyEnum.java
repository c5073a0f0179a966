/*
 * Stand-in for Baidu Mobile Statistics (com.baidu.mobstat.SendStrategyEnum), not served by any registry:
 * the log-sending strategy handed to StatService.setSendLogStrategy.
 */
package com.baidu.mobstat;

public enum SendStrategyEnum {
    /**
     * The only constant here. Baidu's enum also has APP_START and ONCE_A_DAY.
     */
    SET_TIME_INTERVAL
}
