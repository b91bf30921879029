/*
 * Relays chat lines for one connected socket: each line read is printed to every client in the
 * shared array whose host is set, the sender included, until the peer closes or sends @quit or
 * @Disconnect. All threads share that array and touch it only while holding its lock. A thread
 * receives relayed lines only if it is already in the array when run looks for itself, since only
 * then is host set. On exit the listener is told and the thread empties its slot.
 */
package app.core;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.Socket;

public class ClientThread extends Thread {

    private Socket socket = null;
    private final ClientThread[] clients;
    private LocalNetwork listener;
    /**
     * Fixed at construction to the array length; every scan below walks all slots, empty ones
     * included.
     */
    private int clientCount;
    String host = null;
    DataInputStream input = null;
    private PrintStream output = null;
    // Should the chat be interrupted

    boolean running;
    private InetAddress address;

    public ClientThread(Socket socket, ClientThread[] clients, LocalNetwork listener) {
        this.socket = socket;
        this.clients = clients;
        this.listener = listener;
        this.clientCount = clients.length;
    }

    @Override
    public void run() {
        int i = this.clientCount;
        ClientThread[] clientThreads = this.clients;

        try {
            this.input = new DataInputStream(this.socket.getInputStream());
            this.output = new PrintStream(this.socket.getOutputStream());
            String hostName = this.socket.getInetAddress().getHostName();

            // output is set before host, and host is set under the lock, so any slot whose host
            // other threads see as non-null already has a stream to print to.
            synchronized(clientThreads) {
                for(int j = 0; j < i; j++) {
                    if (clientThreads[j] != null && clientThreads[j] == this) {
                        this.host = hostName;
                        this.address = InetAddress.getByName(host);
                        break;
                    }
                }
            }
            this.running = true;

            while (this.running) {
                String line = this.input.readLine();

                // null from readLine means the peer closed the stream; either way the loop ends
                // and the disconnect path below runs.
                if (line == null || line.startsWith("@quit")) {
                    this.running = false;
                    break;
                }

                if (line.startsWith("@Disconnect")) {
                    this.running = false;
                    break;
                }

                synchronized(clientThreads) {

                    for(int k = 0; k < i; k++) {
                        if (clientThreads[k] != null && (clientThreads[k].host != null)) {
                            clientThreads[k].output.println(line);
                        }
                    }
                }


            }

            // Notify the listener that this client has left
            this.listener.onClientDisconnected(InetAddress.getByName(hostName));
            this.input.close();
            this.output.close();
            this.socket.close();
        } catch (IOException e) {
            System.out.println("clientThread.run()  " + e.getMessage());
            // An I/O error ends the session too: the listener is told and the socket, with its
            // streams, is closed.
            this.listener.onClientDisconnected(this.socket.getInetAddress());
            try {
                this.socket.close();
            } catch (IOException e1) {
            }
        }

        // Runs after both the normal and the I/O error path, so the slot is freed and running
        // cleared whichever way the session ended.
        synchronized(clientThreads) {
            for(int l = 0; l < i; l++) {
                if (clientThreads[l] == this) {
                    clientThreads[l].running = false;
                    clientThreads[l] = null;
                }
            }
        } 
    }

    /**
     * Waits up to 1000 ms; an I/O error counts as unreachable.
     */
    boolean isHostReachable() {
        try {
            return this.address.isReachable(1000);
        } catch (IOException e) {
        }
        return false;

    }

    public PrintStream getOutput() {
        return this.output;
    }
}
