// Stand-in server for Kim IM's socket: protobuf PackageData frames (src/main/proto/kim.proto) behind a varint32
// length, as the client's Netty ProtobufVarint32 codecs frame them, on 127.0.0.1. The login command binds the
// connection to a Kim user logged in over REST and delivers the messages that waited for them; messages are pushed
// to every live connection of their receiver. Ping only keeps the connection: the client stores each frame it
// receives as a chat message, so login and ping get no reply frame.
package com.garbetix.lkapp.stubs.server;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

final class KimSocketServer {
    private static final int LOGIN = 0, MSG = 2;

    private interface Fields {
        void write(CodedOutputStream out) throws IOException;
    }

    private final class Conn {
        final Socket socket;
        long userId = -1;

        Conn(Socket socket) {
            this.socket = socket;
        }

        void run() {
            try (Socket s = socket) {
                InputStream in = s.getInputStream();
                for (int first; (first = in.read()) >= 0; ) {
                    byte[] frame = new byte[CodedInputStream.readRawVarint32(first, in)];
                    new DataInputStream(in).readFully(frame);
                    onFrame(frame);
                }
            } catch (IOException e) {
                // connection gone
            } finally {
                synchronized (lock) {
                    conns.remove(this);
                }
            }
        }

        /** Reads PackageData's command (1) and userId (2); the body (3) of a client's login or ping isn't needed. */
        void onFrame(byte[] frame) throws IOException {
            CodedInputStream in = CodedInputStream.newInstance(frame);
            int command = 0;
            String user = "";
            for (int tag; (tag = in.readTag()) != 0; ) {
                if (tag >>> 3 == 1) command = in.readEnum();
                else if (tag >>> 3 == 2) user = in.readString();
                else in.skipField(tag);
            }
            if (command != LOGIN) return;
            synchronized (lock) {
                long id = parseId(user);
                if (!kim.loggedIn.contains(id)) {
                    socket.close();
                    return;
                }
                userId = id;
                for (KimStore.Msg m : kim.undelivered(id)) m.delivered |= send(this, m);
            }
        }
    }

    private final Object lock;
    private final KimStore kim;
    private final ServerSocket server;
    private final List<Conn> conns = new ArrayList<>();

    private KimSocketServer(Object lock, KimStore kim, int port) throws IOException {
        this.lock = lock;
        this.kim = kim;
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
    }

    /** Starts the socket on the port from the system property lianka.kim.socketPort (default 0: a free port). */
    static KimSocketServer start(Object lock, KimStore kim) throws IOException {
        KimSocketServer k = new KimSocketServer(lock, kim, Integer.parseInt(System.getProperty("lianka.kim.socketPort", "0")));
        Thread t = new Thread(k::accept, "kim-socket");
        t.setDaemon(true);
        t.start();
        return k;
    }

    /** "ip:port" as the REST login answers it (LoginDTO.socketAddr). */
    String address() {
        return "127.0.0.1:" + server.getLocalPort();
    }

    void stop() {
        try {
            server.close();
            synchronized (lock) {
                for (Conn c : conns) c.socket.close();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Pushes the message to the receiver's live connections and marks it delivered if one took it. */
    void push(KimStore.Msg m) {
        for (Conn c : new ArrayList<>(conns)) if (c.userId == m.to) m.delivered |= send(c, m);
    }

    /** Closes the user's connections (REST logout). */
    void drop(long userId) throws IOException {
        for (Conn c : new ArrayList<>(conns)) if (c.userId == userId) c.socket.close();
    }

    static long parseId(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private void accept() {
        while (!server.isClosed()) {
            try {
                Conn c = new Conn(server.accept());
                synchronized (lock) {
                    conns.add(c);
                }
                Thread t = new Thread(c::run, "kim-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                // closed
            }
        }
    }

    private boolean send(Conn c, KimStore.Msg m) {
        try {
            byte[] frame = packageData(m);
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            CodedOutputStream head = CodedOutputStream.newInstance(buf);
            head.writeUInt32NoTag(frame.length);
            head.flush();
            buf.write(frame);
            OutputStream out = c.socket.getOutputStream();
            out.write(buf.toByteArray());
            out.flush();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** PackageData{command msg, body Message{msgId, from, to, disturb, time, body MessageBody{type, content}}}. */
    private byte[] packageData(KimStore.Msg m) throws IOException {
        byte[] body = bytes(o -> {
            o.writeEnum(1, m.type);
            o.writeString(2, m.content);
        });
        byte[] message = bytes(o -> {
            o.writeString(1, m.id);
            o.writeByteArray(2, account(kim.account(m.from)));
            o.writeByteArray(3, account(kim.account(m.to)));
            o.writeEnum(4, kim.muted(m.to, m.from) ? 1 : 0); // Disturb N = 1
            o.writeInt64(5, m.time);
            o.writeByteArray(6, body);
        });
        return bytes(o -> {
            o.writeEnum(1, MSG);
            o.writeString(2, String.valueOf(m.from));
            o.writeByteArray(3, message);
        });
    }

    private static byte[] account(KimStore.Account a) throws IOException {
        return bytes(o -> {
            o.writeInt64(1, a.userId);
            o.writeString(2, a.nickname);
            o.writeString(3, a.avatar);
            o.writeInt32(4, a.gender);
        });
    }

    private static byte[] bytes(Fields f) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        CodedOutputStream out = CodedOutputStream.newInstance(buf);
        f.write(out);
        out.flush();
        return buf.toByteArray();
    }
}
