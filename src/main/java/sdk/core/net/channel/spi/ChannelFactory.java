package sdk.core.net.channel.spi;

import sdk.core.net.channel.Channel;

public interface ChannelFactory {
	Channel create(Object uri, Object timeout, Object callback);
}
