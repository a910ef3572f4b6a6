package com.xiaomi.mimc;

/**
 * Stand-in for the Xiaomi MIMC SDK's one-to-one MIMCMessage. The app only names the type (it
 * sends no one-to-one messages), so it has no members.
 */
public class MIMCMessage {
}
