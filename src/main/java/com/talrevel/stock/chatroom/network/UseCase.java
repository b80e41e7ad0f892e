package com.talrevel.stock.chatroom.network;

/**
 * UseCase用例分为{@link com.talrevel.stock.chatroom.network.UseCase.RequestValues}请求参数和{@link com.talrevel.stock.chatroom.network.UseCase.ResponseValues}结果
 * Q作为请求参数封装对象
 * P作为响应结果封装对象
 */
public abstract class UseCase<Q extends UseCase.RequestValues,P extends UseCase.ResponseValues> {

    /**
     * Both fields are read on the worker thread when the task runs. Executing the same instance
     * again before then replaces them for the earlier run too.
     */
    private Q requestValues;

    private UseCaseCallback<P> callback;

    public Q getRequestValues(){
        return requestValues;
    }

    public UseCaseCallback<P> getCallback(){
        return callback;
    }

    public UseCase(){

    }

    /**
     * Package-private, so only code in this package, such as UseCaseHandler, starts a run. Both
     * fields must be set first.
     */
    void invokeExecute(){
        executeUseCase(requestValues);
    }

    public void setRequestValues(Q requestValues){
        this.requestValues = requestValues;
    }

    public void setCallback(UseCaseCallback<P> useCaseCallback){
        this.callback = useCaseCallback;
    }
    /**
     * Runs the use case. Subclasses override this or {@link #execute(RequestValues)}; by default it
     * hands over to execute.
     */
    protected void executeUseCase(final Q requestValues) {
        execute(requestValues);
    }

    /** The work of a use case that does not override executeUseCase. */
    protected void execute(Q requestValues) {
    }

    public interface RequestValues{

    }

    public interface ResponseValues{

    }

    public interface UseCaseCallback<R>{
        void onSuccess(R response);
        void onError();
    }
}
