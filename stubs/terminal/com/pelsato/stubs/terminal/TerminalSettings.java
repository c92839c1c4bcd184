/*
 * Simulated access terminal, standing in for the real device; written for this project, not the
 * device's firmware. The settings block of each kind in the layout the app's screen reads and
 * writes: SettingPacket (64 bytes, kind 1), Setting2Packet (100, kinds 2 and 3), Setting3Packet
 * (100, kinds 4 and 5), Setting2Packet2000 (126, kind 7), TSettingPacket (81, kind 0). The
 * defaults lie inside every range the screens check; a written block also sets the terminal's
 * password, TID and ID length where it holds them.
 */
package com.pelsato.stubs.terminal;

import com.pelsato.unis_b_ble.common.packet.Setting2Packet;
import com.pelsato.unis_b_ble.common.packet.Setting2Packet2000;
import com.pelsato.unis_b_ble.common.packet.SettingPacket;
import com.pelsato.unis_b_ble.common.packet.TSettingPacket;

import java.util.Arrays;

final class TerminalSettings {
    private static final int LEVEL = 5, DOOR_OPEN_SECONDS = 3, BEEP = 2, VOICE = 3, PORT = 9870, NET_TIMEOUT = 5,
            BLOCKING_SECONDS = 120, DOOR_ALARM_SECONDS = 15;

    private TerminalSettings() {
    }

    static byte[] defaults(SimulatedTerminal t) {
        switch (t.kind) {
            case 0: {
                TSettingPacket p = new TSettingPacket();
                p.setTname(t.name);
                p.setTpw(t.adminPassword);
                p.setIslevel(LEVEL);
                p.setVslevel(LEVEL);
                p.setDuration(DOOR_OPEN_SECONDS);
                p.setNodeId(1);
                p.setDHCPUser(1);
                p.setWiegand(1); // 1-based on the wire: 1 = the first choice (off)
                p.setNetTimeout(NET_TIMEOUT);
                p.setPortNumber(PORT);
                p.setMaxIdLength(t.maxIdLength);
                return p.getBytes();
            }
            case 2:
            case 3:
            case 4:
            case 5: {
                // Setting3Packet (kinds 4, 5) is Setting2Packet with a card format at 82, 0 by default.
                Setting2Packet p = new Setting2Packet();
                p.setTid(t.tid);
                p.setId(t.maxIdLength);
                p.setTname(t.name);
                p.setTpw(t.adminPassword);
                p.setNetType(1);
                p.setSPort(PORT);
                p.setVoiceVol(VOICE);
                p.setBeepVol(BEEP);
                return p.getBytes();
            }
            case 7: {
                Setting2Packet2000 p = new Setting2Packet2000();
                p.setTid(t.tid);
                p.setIdLength(t.maxIdLength);
                p.setTname(t.name);
                p.setTpw(t.adminPassword);
                p.setNetType(1);
                p.setSPort(PORT);
                p.setBeepVol(BEEP);
                p.setIsLevel(LEVEL);
                p.setVsLevel(LEVEL);
                p.setNeterr_timeout(NET_TIMEOUT);
                p.setDuration(DOOR_OPEN_SECONDS);
                p.setBlocking_time(BLOCKING_SECONDS);
                p.setWarn_dooropen(DOOR_ALARM_SECONDS);
                return p.getBytes();
            }
            default: {
                SettingPacket p = new SettingPacket();
                p.setTname(t.name);
                p.setTpw(t.adminPassword);
                p.setBeepVol(1);
                p.setIslevel(LEVEL);
                p.setVslevel(LEVEL);
                p.setDuration(DOOR_OPEN_SECONDS);
                p.setLedOnOff(1);
                p.setLedBlue(1);
                p.setBellDurantion(DOOR_OPEN_SECONDS);
                return p.getBytes();
            }
        }
    }

    /** Keeps a block the app wrote; false if it is not this kind's size. */
    static boolean write(SimulatedTerminal t, byte[] block) {
        if (block.length < t.settings().length) {
            return false;
        }
        t.settings = Arrays.copyOf(block, t.settings.length);
        String password;
        int idLength;
        switch (t.kind) {
            case 0:
                password = new TSettingPacket(t.settings).getTpw();
                idLength = new TSettingPacket(t.settings).getMaxIdLength();
                break;
            case 2:
            case 3:
            case 4:
            case 5:
                password = new Setting2Packet(t.settings).getTpw();
                idLength = new Setting2Packet(t.settings).getId();
                t.tid = new Setting2Packet(t.settings).getTid();
                break;
            case 7:
                password = new Setting2Packet2000(t.settings).getTpw();
                idLength = new Setting2Packet2000(t.settings).getIdLength();
                t.tid = new Setting2Packet2000(t.settings).getTid();
                break;
            default:
                password = new SettingPacket(t.settings).getTpw();
                idLength = 0;
                break;
        }
        if (!password.isEmpty()) {
            t.adminPassword = password;
        }
        if (idLength > 0 && idLength <= 20) {
            t.maxIdLength = idLength;
        }
        return true;
    }
}
