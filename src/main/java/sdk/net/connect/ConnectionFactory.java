/*
 * Builds the connection object for a URI, choosing the implementation by the URI's prefix. The
 * generic create entry point casts its untyped arguments to the expected types and hands them to
 * createConnection, so wrong argument types throw ClassCastException.
 */
package sdk.net.connect;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import sdk.core.net.channel.Channel;
import sdk.core.net.channel.spi.ChannelFactory;
import sdk.core.net.io.Connection;
import sdk.core.net.io.ConnectionCallback;
import sdk.core.net.io.impl.socket.DisconnectConnection;
import sdk.core.net.io.impl.socket.SocketConnection;

public class ConnectionFactory implements ChannelFactory {

	public Context context;
	public ConnectivityManager connectivityManager;

	public ConnectionFactory(Context context, ConnectivityManager connectivityManager) {
		this.connectivityManager = connectivityManager;
		this.context = context;
	}


	/**
	 * Returns a SocketConnection for a "socket" URI only when the connectivity manager is set and
	 * reports an available active network. Returns a DisconnectConnection for a "disConnect" URI
	 * and null in every other case. A null uri throws NullPointerException.
	 */
	public Connection createConnection(String uri, Integer timeout, final ConnectionCallback callback) {

		Connection connectImpl = null;
		if(uri.startsWith("socket")) {
			//检查网络状态
			if(connectivityManager!=null){
				NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
				if(networkInfo!=null && networkInfo.isAvailable()){
					connectImpl = new SocketConnection(uri, callback);
				}
			}
		}else if(uri.startsWith("disConnect")){
			connectImpl = new DisconnectConnection(uri);
		}

		return connectImpl;
	}

	@Override
	public Channel create(Object uri, Object timeout, Object callback) {
		return createConnection((String) uri, (Integer) timeout, (ConnectionCallback) callback);
	}
}
