/*
 * Drives a retry loop over database chains on the service. execute calls start() when service.q is
 * set; otherwise it runs a chain of operations h and i, and each chain response reruns it until
 * the sixth, after which start() is called with reconnecting false. A DbEvent with code -980948
 * calls start() with reconnecting true. onInitialize stamps the first attempt time, submits a
 * chain with operation j and, when offline, acts on service.c().
 */
package sdk.push.core.service.task;

import com.igexin.sdk.GexinMainService;

import sdk.base.framework.task.ExecutionContext;
import sdk.framework.base.task.NetTask;
import sdk.push.core.service.config.ConnectionState;
import sdk.push.core.service.support.ReconnectRequest;
import sdk.b.a.a.task.db.DbChainTask;
import sdk.b.a.a.task.db.DbEvent;

public class RetryTask extends ServiceTask {

   /**
    * Counts every DbChainTask response and is never reset, so the limit spans the task's lifetime.
    */
   private int failCount = 0;
   public boolean reconnecting = false;
   public RetryTask(GexinMainService service){
      super(service);
   }

   private void runDbChain(){
      DbChainTask chain = new DbChainTask(this.service);
      chain.addOperation(this.service.h);
      chain.addOperation(this.service.i);
      this.service.a.submit(chain, false, true);
   }

   @Override
   public void execute(){
      if(this.service.q){
         this.reconnecting = true;
         this.start();
      }else{
         this.runDbChain();
      }
   }

   @Override
   public boolean onMessage(Object message, ExecutionContext context){
      if(message instanceof DbEvent && ((DbEvent)message).code == -980948){
         this.reconnecting = true;
         this.start();
         return false;
      }else{
         return true;
      }
   }

   @Override
   public boolean onResponse(NetTask task, ExecutionContext context){
      if(task instanceof DbChainTask){
         ++this.failCount;
         // give up after more than five failed runs
         if(this.failCount > 5){
            this.reconnecting = false;
            this.start();
         }else {
            this.runDbChain();
         }
         return false;
      }
      return true;
   }

   @Override
   public void onInitialize(){
      // A value of 1 or less counts as unset, so an earlier attempt time is kept.
      if(ConnectionState.lastAttemptTime <= 1L){
         ConnectionState.setLastAttemptTime(System.currentTimeMillis());
      }

      DbChainTask chain = new DbChainTask(this.service);
      chain.addOperation(this.service.j);
      this.service.a.submit(chain, false, true);
      if(ConnectionState.online){
         if(!ConnectionState.loginRequested){
            ConnectionState.loginRequested = true;
         }
      }else{
         int state = this.service.c();
         // Values of c() other than 1 and 0 do nothing, and 0 posts a ReconnectRequest before
         // calling wakeUp.
         if(state == 1){
            TaskRunner.reconnectCount = 0;
         }else if(state == 0){
            this.service.a.post(new ReconnectRequest());
            this.service.a.wakeUp();
         }
      }

   }

}
