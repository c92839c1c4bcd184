/*
 * Simulated access terminal, standing in for the real device; written for this project, not the
 * device's firmware. The answer to each command the app sends, computed from the terminal's state
 * and the request: 14 login, 0xD7 key exchange, 13 terminal info / registration / serial, 8 clock,
 * 39 (0x27) user reads and deletes, 40 (0x28) user writes, 22 logs, 70 settings, 33 firmware
 * version, 32 firmware upgrade. Error codes are written as the terminal sends them; the app reads
 * the four characters backwards ("5003" arrives as its "3005").
 */
package com.pelsato.stubs.terminal;

import com.pelsato.unis_b_ble.common.packet.DateZonePacket;
import com.pelsato.unis_b_ble.common.packet.HeaderPacket;
import com.pelsato.unis_b_ble.common.packet.TSerialPacket;
import com.pelsato.unis_b_ble.common.packet.TerminalInfoWritePacket;
import com.pelsato.unis_b_ble.common.packet.TimeInfoPacket;
import com.pelsato.unis_b_ble.common.packet.TUserInfoPacket;
import com.pelsato.unis_b_ble.common.packet.UserInfoPacket;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

final class TerminalCommands {
    static final String OK = "0000";
    /** Wrong admin ID or password, or a command before login. */
    static final String LOGIN_FAILED = "5005";
    /** The operation failed: no such user, no free ID, nothing to enrol, a bad block. */
    static final String FAILED = "5001";
    static final String DUPLICATE_ID = "5003";
    static final String NO_USER = "5006";
    static final String COMMUNICATION_ERROR = "3007";
    static final String KEY_ERROR = "1020";
    static final String AES_LENGTH_ERROR = "3030";

    private static final int ID_FIELD = 21, PASSWORD_FIELD = 12;
    static final int TAG_PASSWORD = 12, TAG_MOBILE = 11;
    /** How long the person takes to place the finger or present the card the terminal asks for. */
    static final long ENROL_MS = 2000;
    private static final int MAX_USER_ID = 99999999;

    /** A reply's header fields and body; plain keeps the body unencrypted (the key exchange). */
    static final class Reply {
        String errorCode = OK;
        int param1;
        int param2;
        byte[] param3 = new byte[0];
        byte[] body = new byte[0];
        boolean plain;
        /** The reply waits for someone at the terminal (an enrolment). */
        long delay;

        static Reply error(String code) {
            Reply reply = new Reply();
            reply.errorCode = code;
            return reply;
        }
    }

    private final SimulatedTerminal t;
    private final TerminalSession session;

    TerminalCommands(SimulatedTerminal terminal, TerminalSession session) {
        this.t = terminal;
        this.session = session;
    }

    Reply answer(HeaderPacket request, byte[] body) {
        int command = request.getCommand();
        if (command == 0xD7) {
            return keyExchange(body);
        }
        if (command == 14) {
            return login(body);
        }
        if (!session.loggedIn) {
            return Reply.error(LOGIN_FAILED);
        }
        int selector = request.getParam3()[0];
        switch (command) {
            case 13:
                return terminalInfo(request, body);
            case 8:
                return setClock(request.getTimeInfo());
            case 39:
                return selector == 6 ? userInfo(request, body) : readUsers(request, body, selector);
            case 40:
                return selector == 12 ? modifyUser(request, body) : writeUser(request, body, selector);
            case 22:
                return logs(request, body);
            case 70:
                return settings(body, selector);
            case 33:
                return bodyReply(t.firmwareVersion.getBytes(StandardCharsets.UTF_8));
            case 32:
                return firmwareUpgrade(request, body, selector);
            default:
                return Reply.error(FAILED);
        }
    }

    private Reply keyExchange(byte[] peerKey) {
        try {
            session.sessionKey = t.crypto.sessionKey(Arrays.copyOf(peerKey, TerminalCrypto.PUBLIC_KEY_SIZE));
        } catch (RuntimeException e) {
            return Reply.error(KEY_ERROR);
        }
        Reply reply = bodyReply(t.crypto.publicKey());
        reply.plain = true;
        return reply;
    }

    /** The 21-byte ID and 12-byte password; param3 tells the app the terminal's kind and modes. */
    private Reply login(byte[] body) {
        String id = text(body, 0, ID_FIELD);
        String password = text(body, ID_FIELD, PASSWORD_FIELD);
        session.loggedIn = TerminalUser.key(id).equals(TerminalUser.key(t.adminId)) && password.equals(t.adminPassword);
        if (!session.loggedIn) {
            return Reply.error(LOGIN_FAILED);
        }
        Reply reply = new Reply();
        reply.param2 = t.maxIdLength;
        reply.param3 = new byte[]{0, 1, t.loginVersion[0], t.loginVersion[1], (byte) (t.serialNumber == null ? 0 : 1),
                (byte) t.kind, (byte) (t.serverMode ? 0 : 1)};
        return reply;
    }

    /** param1 0 reads the terminal info, 1 writes it (registration, encrypted), 2 reads the serial. */
    private Reply terminalInfo(HeaderPacket request, byte[] body) {
        switch (request.getParam1()) {
            case 0: {
                TerminalInfoWritePacket info = new TerminalInfoWritePacket();
                info.setSiteCode(t.siteCode);
                info.setTid(t.infoTid);
                info.setMacAddress(macBytes());
                info.setServerKey(t.serverKey);
                return bodyReply(info.getBytes().clone());
            }
            case 1: {
                if (request.getStart() != TerminalSession.START_ENCRYPTED) {
                    return Reply.error(KEY_ERROR);
                }
                if (body.length < TerminalInfoWritePacket.PACKET_SIZE) {
                    return Reply.error(FAILED);
                }
                TerminalInfoWritePacket info = new TerminalInfoWritePacket(body);
                if (!Arrays.equals(Arrays.copyOfRange(body, TerminalInfoWritePacket.IDX_ADDRESS,
                        TerminalInfoWritePacket.IDX_SERVERKEY), macBytes())) {
                    return Reply.error(FAILED);
                }
                t.siteCode = info.getSiteCode();
                t.infoTid = info.getTid();
                t.serverKey = Arrays.copyOfRange(body, TerminalInfoWritePacket.IDX_SERVERKEY, TerminalInfoWritePacket.PACKET_SIZE);
                t.tid = request.getTID();
                // It advertises the name the server gave the record: site code and TID.
                t.name = t.siteCode + String.format("%08d", t.tid);
                t.registerMode = false;
                return new Reply();
            }
            case 2: {
                if (t.serialNumber == null) {
                    return Reply.error(FAILED);
                }
                TSerialPacket serial = new TSerialPacket();
                serial.setSerialNo(t.serialNumber);
                return bodyReply(serial.getBytes().clone());
            }
            default:
                return Reply.error(FAILED);
        }
    }

    private Reply setClock(TimeInfoPacket time) {
        if (time.getMonth() < 1 || time.getMonth() > 12 || time.getDay() < 1 || time.getDay() > 31
                || time.getHour() > 23 || time.getMin() > 59 || time.getSec() > 59) {
            return Reply.error(FAILED);
        }
        Calendar clock = Calendar.getInstance();
        clock.clear();
        clock.set(time.getYear(), time.getMonth() - 1, time.getDay(), time.getHour(), time.getMin(), time.getSec());
        t.clockOffset = clock.getTimeInMillis() - System.currentTimeMillis();
        return new Reply();
    }

    /** Command 39: 3 count, 7 a page (param1 first, param2 count), 2 delete (param1 -1: all), 8 search. */
    private Reply readUsers(HeaderPacket request, byte[] body, int selector) {
        switch (selector) {
            case 3: {
                Reply reply = new Reply();
                reply.param2 = t.users.size();
                return reply;
            }
            case 7: {
                int from = Math.max(0, request.getParam1());
                int to = Math.min(t.users.size(), from + Math.max(0, request.getParam2()));
                ByteArrayOutputStream records = new ByteArrayOutputStream();
                for (int i = from; i < to; i++) {
                    records.writeBytes(t.users.get(i).record());
                }
                Reply reply = bodyReply(records.toByteArray());
                reply.param2 = Math.max(0, to - from);
                return reply;
            }
            case 2: {
                if (request.getParam1() == -1 && body.length == 0) {
                    t.users.clear();
                    return new Reply();
                }
                TerminalUser user = t.findUser(body.length >= ID_FIELD ? text(body, 0, ID_FIELD) : Integer.toString(request.getParam1()));
                if (user == null) {
                    return Reply.error(FAILED);
                }
                t.users.remove(user);
                return new Reply();
            }
            case 8: {
                TerminalUser found = null;
                if (request.getParam1() == 1) {
                    String phone = text(body, 0, body.length);
                    for (TerminalUser user : t.users) {
                        if (!phone.isEmpty() && phone.equals(user.getPhone())) {
                            found = user;
                            break;
                        }
                    }
                } else {
                    found = t.findUser(t.textIds() ? text(body, 0, ID_FIELD)
                            : Integer.toString(ByteBuffer.wrap(body).order(ByteOrder.LITTLE_ENDIAN).getInt()));
                }
                return bodyReply(found == null ? new byte[0] : found.record());
            }
            default:
                return Reply.error(FAILED);
        }
    }

    /** Command 39 with param3 {6, 2}: the user's record and data config. */
    private Reply userInfo(HeaderPacket request, byte[] body) {
        TerminalUser user = t.findUser(userId(request, body));
        if (user == null) {
            return Reply.error(NO_USER);
        }
        return bodyReply(concat(user.record(), user.dataConfig()));
    }

    /** Command 40 with param3 {12}: a new record (name, flags) and maybe a password block. */
    private Reply modifyUser(HeaderPacket request, byte[] body) {
        TerminalUser user = t.findUser(userId(request, body));
        int at = t.textIds() ? ID_FIELD : 0;
        int size = t.textIds() ? TUserInfoPacket.PACKET_SIZE : UserInfoPacket.PACKET_SIZE;
        if (user == null || body.length < at + size) {
            return Reply.error(FAILED);
        }
        byte[] record = Arrays.copyOfRange(body, at, at + size);
        user.flag = record[t.textIds() ? TUserInfoPacket.IDX_USER_FLAG : UserInfoPacket.IDX_USER_FLAG] & 0xFF;
        user.flagEx = record[t.textIds() ? TUserInfoPacket.IDX_USER_FLAG_EX : UserInfoPacket.IDX_USER_FLAG_EX] & 0xFF;
        user.name = Arrays.copyOfRange(record, t.textIds() ? TUserInfoPacket.IDX_UNAME : UserInfoPacket.IDX_UNAME, size);
        takeBlocks(user, body, at + size);
        return new Reply();
    }

    /** Command 40: 8 add, 11 lowest free ID, 4 add mobile key, 7 delete it, 9 add fingerprint, 10 add card. */
    private Reply writeUser(HeaderPacket request, byte[] body, int selector) {
        if (selector == 11) {
            Reply reply = new Reply();
            reply.param1 = -1;
            for (int id = 1; id <= MAX_USER_ID; id++) {
                if (t.findUser(Integer.toString(id)) == null) {
                    reply.param1 = id;
                    break;
                }
            }
            return reply;
        }
        String id = userId(request, body);
        TerminalUser user = t.findUser(id);
        int at = t.textIds() ? ID_FIELD : 0;
        if (selector == 8) {
            if (user != null) {
                return Reply.error(DUPLICATE_ID);
            }
            int nameSize = t.textIds() ? 60 : 16;
            if (TerminalUser.key(id).equals("0") || body.length < at + nameSize) {
                return Reply.error(FAILED);
            }
            user = new TerminalUser(id, t.textIds());
            user.name = Arrays.copyOfRange(body, at, at + nameSize);
            user.enrol(request.getParam3()[2], request.getParam3()[3]);
            takeBlocks(user, body, at + nameSize);
            t.users.add(user);
            Reply reply = new Reply();
            reply.delay = user.fingerprints + user.cards > 0 ? ENROL_MS : 0;
            if (t.textIds()) {
                TerminalLog log = new TerminalLog(t.now(), user.id, 0, 0);
                log.category = TerminalLog.CATEGORY_USER;
                t.logs.add(log);
            }
            return reply;
        }
        if (user == null) {
            return Reply.error(FAILED);
        }
        switch (selector) {
            case 4:
                if (body.length < at + TerminalUser.MOBILE_BLOCK_SIZE || body[at] != TAG_MOBILE) {
                    return Reply.error(FAILED);
                }
                user.mobileKey = Arrays.copyOfRange(body, at, at + TerminalUser.MOBILE_BLOCK_SIZE);
                user.flagEx |= TerminalUser.MOBILE;
                return new Reply();
            case 7:
                if (user.mobileKey == null) {
                    return Reply.error(FAILED);
                }
                user.mobileKey = null;
                user.flagEx &= ~TerminalUser.MOBILE;
                return new Reply();
            case 9:
                if (t.kind == 4 || t.kind == 5) {
                    return Reply.error(FAILED);
                }
                user.fingerprints++;
                return enrolled();
            case 10:
                user.cards++;
                return enrolled();
            default:
                return Reply.error(FAILED);
        }
    }

    /** Command 22: no body deletes all logs; a date range with param2 0 counts, else a page from param1. */
    private Reply logs(HeaderPacket request, byte[] body) {
        if (body.length == 0) {
            t.logs.clear();
            return new Reply();
        }
        if (body.length < DateZonePacket.PACKET_SIZE) {
            return Reply.error(FAILED);
        }
        DateZonePacket range = new DateZonePacket(body);
        int from = range.getStartYear() * 10000 + range.getStartMonth() * 100 + range.getStartDay();
        int to = range.getEndYear() * 10000 + range.getEndMonth() * 100 + range.getEndDay();
        List<TerminalLog> selected = new ArrayList<>();
        for (TerminalLog log : t.logs) {
            if (log.within(from, to)) {
                selected.add(log);
            }
        }
        Reply reply = new Reply();
        if (request.getParam2() <= 0) {
            reply.param2 = selected.size();
            return reply;
        }
        int first = Math.max(0, request.getParam1());
        int last = Math.min(selected.size(), first + request.getParam2());
        ByteArrayOutputStream records = new ByteArrayOutputStream();
        for (int i = first; i < last; i++) {
            records.writeBytes(selected.get(i).encode(t.logs.indexOf(selected.get(i)), t.textIds()));
        }
        reply = bodyReply(records.toByteArray());
        reply.param2 = Math.max(0, last - first);
        return reply;
    }

    /** Command 70: none reads, 1 writes, 2 restores the defaults, 3 also clears users and logs, 4 clears the logs. */
    private Reply settings(byte[] body, int selector) {
        switch (selector) {
            case 0:
                return bodyReply(t.settings().clone());
            case 1:
                return TerminalSettings.write(t, body) ? new Reply() : Reply.error(FAILED);
            case 3:
                t.users.clear();
                t.logs.clear();
                // fall through: the settings go back to their defaults too
            case 2:
                t.settings = TerminalSettings.defaults(t);
                return new Reply();
            case 4:
                t.logs.clear();
                return new Reply();
            default:
                return Reply.error(FAILED);
        }
    }

    /** Command 32: 1 announces param1 blocks of param2 bytes in all; 2 carries block param2, answered with the next number (0 when done). */
    private Reply firmwareUpgrade(HeaderPacket request, byte[] body, int selector) {
        Reply reply = new Reply();
        if (selector == 1) {
            if (request.getParam1() <= 0 || request.getParam2() <= 0) {
                return Reply.error(FAILED);
            }
            t.firmwareBlockCount = request.getParam1();
            t.firmwareSize = request.getParam2();
            t.firmware.reset();
            t.firmwareBlocks = 0;
            return reply;
        }
        if (selector != 2 || request.getParam2() != t.firmwareBlocks || t.firmwareBlocks >= t.firmwareBlockCount) {
            return Reply.error(FAILED);
        }
        t.firmware.writeBytes(body);
        t.firmwareBlocks++;
        if (t.firmwareBlocks == t.firmwareBlockCount && t.firmware.size() != t.firmwareSize) {
            return Reply.error(FAILED);
        }
        reply.param2 = t.firmwareBlocks == t.firmwareBlockCount ? 0 : t.firmwareBlocks;
        return reply;
    }

    private static Reply enrolled() {
        Reply reply = new Reply();
        reply.delay = ENROL_MS;
        return reply;
    }

    static boolean hasCredential(TerminalUser user, int method) {
        switch (method) {
            case SimulatedTerminal.ACCESS_FINGERPRINT:
                return user.fingerprints > 0;
            case SimulatedTerminal.ACCESS_CARD:
                return user.cards > 0;
            case SimulatedTerminal.ACCESS_PASSWORD:
                return !user.password.isEmpty();
            case SimulatedTerminal.ACCESS_MOBILE:
                return user.mobileKey != null;
            default:
                return false;
        }
    }

    /** Text-ID terminals get the ID as a 21-byte field at the start of the body, kind 1 in param1. */
    private String userId(HeaderPacket request, byte[] body) {
        return t.textIds() ? text(body, 0, ID_FIELD) : Integer.toString(request.getParam1());
    }

    /** The blocks after a user record: tag 12 password (tag, length, text), tag 11 mobile key (52 bytes in all). */
    private static void takeBlocks(TerminalUser user, byte[] body, int at) {
        while (at + 3 <= body.length) {
            int tag = body[at] & 0xFF;
            int length = (body[at + 1] & 0xFF) | (body[at + 2] & 0xFF) << 8;
            if (tag == TAG_PASSWORD) {
                user.password = text(body, at + 3, length);
                at += 3 + length;
            } else if (tag == TAG_MOBILE) {
                user.mobileKey = Arrays.copyOfRange(body, at, at + TerminalUser.MOBILE_BLOCK_SIZE);
                at += TerminalUser.MOBILE_BLOCK_SIZE;
            } else {
                return;
            }
        }
    }

    private byte[] macBytes() {
        byte[] mac = new byte[6];
        String[] parts = t.mac.split(":");
        for (int i = 0; i < mac.length; i++) {
            mac[i] = (byte) Integer.parseInt(parts[i], 16);
        }
        return mac;
    }

    private static Reply bodyReply(byte[] body) {
        Reply reply = new Reply();
        reply.body = body;
        return reply;
    }

    /** The text of a zero-padded field, up to its first zero byte. */
    static String text(byte[] bytes, int from, int size) {
        int end = Math.min(bytes.length, from + size);
        int stop = from;
        while (stop < end && bytes[stop] != 0) {
            stop++;
        }
        return from >= end ? "" : new String(bytes, from, stop - from, StandardCharsets.UTF_8).trim();
    }

    private static byte[] concat(byte[] first, byte[] second) {
        byte[] joined = Arrays.copyOf(first, first.length + second.length);
        System.arraycopy(second, 0, joined, first.length, second.length);
        return joined;
    }
}
