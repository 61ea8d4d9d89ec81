package sdk.base.framework.task;

/**
 * What runs the tasks and hands their results to listeners.
 */
public interface ExecutionContext {
}
