package sdk.push.core.service.task;

import android.os.Bundle;

import com.igexin.sdk.GexinMainService;

import sdk.push.core.service.config.ConnectionState;

/**
 * Runs either a client id report or a login attempt, depending on whether the client id was
 * already known and whether ConnectionState reports online.
 */
public class LoginTask extends ServiceTask {

   boolean needClientId = true;

   /**
    * needClientId is the inverse of clientIdKnown. The constructor also sets service.d from
    * serviceFlag and resets service.b to false.
    */
   public LoginTask(GexinMainService service, boolean clientIdKnown, boolean serviceFlag){
      super(service);
      this.needClientId = !clientIdKnown;
      service.d = serviceFlag;
      service.b = false;
   }

   @Override
   public void execute(){

      if(this.needClientId && ConnectionState.online){
         if(!ConnectionState.loginRequested){
            ConnectionState.loginRequested = true;
         }
         // Passes the current client id to service.a with code 2 under the key "clientID".
         Bundle bundle = new Bundle();
         bundle.putString("clientID", ConnectionState.getClientId());
         this.service.a(2, bundle);
      }else{
         // A result of 1 resets the shared reconnect counter, and 0 calls service.a with code 6.
         // Other results change nothing.
         int result = this.service.a(true);
         if(result == 1){
            TaskRunner.reconnectCount = 0;
         }else if(result == 0){
            this.service.a(6, null);
         }
      }

      this.start();
   }

   @Override
   public void onInitialize(){}

}
