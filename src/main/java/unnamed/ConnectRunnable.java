/*
 * Opens a socket connection on its own thread and wires the streams into a Connection. run starts
 * a Watchdog, marks the connection as connecting and active, and opens the socket and both data
 * streams. It then starts writer and reader threads, sends a handshake packet and notifies
 * Session. On any failure it waits half a second, then disconnects and reports the loss, unless a
 * close is under way or no listener is set.
 */
package unnamed;

import javax.microedition.io.Connector;
import javax.microedition.io.InputConnection;
import javax.microedition.io.OutputConnection;
import javax.microedition.io.SocketConnection;

final class ConnectRunnable 
  implements Runnable
{
	final Connection connection;
	private final String url;

	ConnectRunnable(Connection connection, String url)
	{
		this.connection = connection;
		this.url = url;
	}

	public final void run()
	{
		Connection.closing = false;
		new Thread(new Watchdog(this)).start();
		this.connection.connecting = true;
		this.connection.active = true;
		try
		{
			Connection.setSocket(this.connection, (SocketConnection)Connector.open(this.url));
			// Both streams come from getSocket, so they can only be opened after setSocket has
			// stored the socket.
			Connection.setOutput(this.connection, ((OutputConnection)Connection.getSocket(this.connection)).openDataOutputStream());
			this.connection.input = ((InputConnection)Connection.getSocket(this.connection)).openDataInputStream();
			new Thread(Connection.createWriter(this.connection)).start();
			this.connection.readerThread = new Thread(new Reader(this.connection));
			this.connection.readerThread.start();
			this.connection.connectedAt = System.currentTimeMillis();
			Connection.send(this.connection, new Packet(Session.HANDSHAKE));
			// connecting is cleared only after the handshake send call returns, just before
			// Session is told.
			this.connection.connecting = false;
			Session.onConnected();
		}
		catch (Exception e)
		{
			try
			{
				Thread.sleep(500L);
			}
			catch (InterruptedException ignored){}
			if (Connection.closing) return;
			if (this.connection.listener != null)
			{
				this.connection.disconnect();
				Engine.spawner.onDisconnected();
			}
		}
	}
}
