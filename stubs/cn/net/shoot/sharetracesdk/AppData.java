// Stand-in for the ShareTrace SDK (not served): an install's trace, its parameters as a query
// string ("k=v&k2=v2") and the channel.
package cn.net.shoot.sharetracesdk;

public class AppData {
    private final String paramsData;
    private final String channel;

    public AppData(String paramsData, String channel) {
        this.paramsData = paramsData;
        this.channel = channel;
    }

    public String getParamsData() {
        return paramsData;
    }

    public String getChannel() {
        return channel;
    }
}
