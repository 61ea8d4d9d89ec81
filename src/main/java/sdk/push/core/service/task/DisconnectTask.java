package sdk.push.core.service.task;

import com.igexin.sdk.GexinMainService;

import sdk.push.core.service.config.ConnectionState;
import sdk.push.core.service.config.ServiceConstants;

/**
 * Sends a disconnect request when the client is online and then runs its one-time initialization
 * through start.
 */
public class DisconnectTask extends ServiceTask {

   public DisconnectTask(GexinMainService service){
      super(service);
   }

   @Override
   public void execute(){
      if(ConnectionState.online){
         this.service.b = true;
         // The target is serverAddress with its first "socket" replaced, so "x/socket/y" becomes
         // "x/disConnect/y".
         this.service.a.send(ServiceConstants.serverAddress.replaceFirst("socket", "disConnect"), 0, null);
      }

      // start runs on both paths, so onInitialize is called once even when offline.
      this.start();
   }

   @Override
   public void onInitialize(){}
}
