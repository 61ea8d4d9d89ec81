package sdk.push.core.service.task;

import com.igexin.sdk.GexinMainService;

import sdk.base.framework.task.ExecutionContext;
import sdk.framework.base.task.NetTask;

/**
 * Base for the service's tasks. Subclasses supply execute and a one-time onInitialize, and call
 * start to run that initialization at most once per instance.
 */
public abstract class ServiceTask {

   protected boolean initialized;
   protected GexinMainService service;

   public ServiceTask(GexinMainService service){
      this.service = service;
   }

   public abstract void execute();

   /**
    * Both callbacks return true by default; subclasses override them to handle incoming messages
    * or network responses.
    */
   public boolean onMessage(Object message, ExecutionContext context){
      return true;
   }

   public boolean onResponse(NetTask task, ExecutionContext context){
      return true;
   }

   public abstract void onInitialize();

   public final void start(){
      // The initialized flag ensures onInitialize runs only on the first start call, and later
      // calls do nothing.
      if(!this.initialized){
         this.onInitialize();
         this.initialized = true;
      }
   }

   public final boolean isInitialized(){
      return this.initialized;
   }
}
