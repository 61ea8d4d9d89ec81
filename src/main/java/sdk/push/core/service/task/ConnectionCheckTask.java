package sdk.push.core.service.task;

import sdk.push.core.service.config.ConnectionState;
import sdk.push.core.service.support.ReconnectRequest;
import sdk.push.service.core.task.heartbeat.ScheduledTask;

/**
 * A scheduled check that asks the owner's service to reconnect while ConnectionState reports the
 * client offline.
 */
class ConnectionCheckTask extends ScheduledTask {

   final TaskRunner owner;


   ConnectionCheckTask(TaskRunner runner, long delay){
      super(delay);
      this.owner = runner;
   }

   @Override
   protected void perform(){
      if(!ConnectionState.online){
         // A result of 1 resets the shared reconnect counter, and 0 posts a ReconnectRequest and
         // calls wakeUp. Any other value does nothing.
         int state = this.owner.service.c();
         if(state == 1){
            TaskRunner.reconnectCount = 0;
         }else if(state == 0){
            this.owner.service.a.post(new ReconnectRequest());
            this.owner.service.a.wakeUp();
         }
      }

   }

   @Override
   public int priority(){
      // Returns the lowest possible int as this task's priority.
      return Integer.MIN_VALUE;
   }
}
