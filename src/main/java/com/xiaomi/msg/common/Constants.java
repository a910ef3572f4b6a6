/*
 * Shared tuning values for the messaging code: buffer and packet sizes, header layout sizes, ping
 * timing, send limits, resend and redundancy settings. Apart from the final ones, each field is a
 * mutable static that other code can reassign at runtime. PACKET_RTT_COUNT is computed once when
 * the class loads, so later changes to the ping values do not update it; with the defaults it is
 * (200 / 1000 + 1) * 2 + 100 = (0 + 1) * 2 + 100 = 102.
 */
package com.xiaomi.msg.common;

public class Constants {
    public static final int RECEIVE_BUFFER_SIZE = 4 * 1024;

    public static final short MAGIC = 0xC2D;

    public static final byte HEADER_SIZE = 3;

    public static final byte CRC_SIZE = 4;

    public static final int SESSION_KEY_LEN = 4;

    public static final short VERSION = 0x01;

    /*暂定：200*/
    public static int PING_PACKET_TIMEOUT_MS = 200;
    /*暂定：1000ms*/
    public static int PING_PONG_PACKET_INTERVAL = 1*1000;

    /*构造PacketRTT的最大个数*/
    public static int PACKET_RTT_COUNT = (PING_PACKET_TIMEOUT_MS / PING_PONG_PACKET_INTERVAL + 1) * 2 + 100;


    /*组包数据的最大缓存时间*/
    /*暂定：60s*/
    public static int MAX_TTL_GROUP_PACKET = 60*1000;

    /**
     * Has no initializer, so it reads 0 until something assigns it.
     */
    public static int GROUP_PACKET_RAW_DATA_MAX_WAIT_TIME;

    /**
     * 单个连接最大能够发送的数据
     */
    public static int MAX_SEND_DATA_LEN =  512 * 1024;

    public static int STREAM_DATA_PROCESSOR_COUNT = 3;

    public static int MAX_PACKET_DATA_SIZE = 1400;

    public static int PRIORITY_QUEUE_INIT_SIZE = 10000;

    public static int ACK_STREAM_DATA_RESEND_OVERTIME = 100;

    /**
     * Redundancy is a fraction of the data, so 0.25 means at most one extra part per four data
     * parts.
     */
    public static double MAX_PACKET_REDUNDANCY = 0.25;

    public static double DEFAULT_PACKET_REDUNDANCY = 0.05;

    public static int MAX_FECOPN_IN_PARTITION = 40;

    public static float SEND_BUFFER_USAGE_THRESHOLD_80 = 0.8f;
    public static float SEND_BUFFER_USAGE_THRESHOLD_90 = 0.9f;
    /**
     * Send buffer usage levels, given as fractions of capacity from 0.0 to 1.0.
     */
    public static float SEND_BUFFER_USAGE_THRESHOLD_100 = 1.0f;

    public static int LIMIT_DATA_COUNT_IN_MS = 2;

    /**
     * Sentinel resend count, kept negative so it cannot clash with a real count of zero or more.
     */
    public static int UNLIMITED_RESEND_TIMES_LABEL = -1;

    public static int CREATE_CONNECTION_RESEND_TIME = 3;
    public static String CREATE_CONNECTION_LABEL = "create_onnection";

    public static int STREAM_PAYLOAD_LEN_SIZE = 2;

    public static final int CREATE_CONNECTION_DEFAULT_TIMEOUT_MS=3*1000;
}
