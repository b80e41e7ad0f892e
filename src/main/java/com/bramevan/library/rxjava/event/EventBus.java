/*
 * Event bus on top of one serialized RxJava PublishSubject. register scans a subscriber for
 * single-argument methods annotated SubscribeEvent and records them per parameter type. Only the
 * first method for each event type and code opens an Rx subscription, and that subscription hands
 * each event to all recorded methods for the event's runtime class with that code. Subscriptions
 * are filed per subscriber class, so unregister disposes by class and then resubscribes surviving
 * methods whose shared subscription was torn down. Sticky events are kept one per class and
 * replayed to later sticky subscriptions.
 */
package com.bramevan.library.rxjava.event;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * RxBus
 */

public class EventBus {

    /**
     * Volatile so the double-checked locking in getDefault publishes a fully built instance.
     */
    private static volatile EventBus instance;

    /**
     * Keyed by subscriber class, not event type: each list holds the Rx subscriptions opened for
     * methods of that class, across all its instances.
     */
    private Map<Class,List<Disposable>> subscriptionsByEvent = new HashMap<>();
    /**
     * Subscriber instance to the distinct parameter types of its annotated methods; a key here
     * marks the instance as registered.
     */
    private Map<Object,List<Class>> typedSubscribers = new HashMap<>();
    /**
     * Event type to every registered SubscriberMethod taking it, in order; register opens a
     * subscription only for a method that becomes the first entry with its code.
     */
    private Map<Class, List<SubscriberMethod>> subscriberMethodsByEvent = new HashMap<>();

    /**
     * Latest sticky event per exact runtime class; a newer post of the same class replaces the
     * older one.
     */
    private final Map<Class<?>, Object> stickyEvents = new ConcurrentHashMap<>();


    /**
     * Serialized so post may be called from several threads without overlapping onNext calls; as a
     * PublishSubject it delivers only events posted after a subscription starts, sticky replay
     * aside.
     */
    private final Subject<Object> eventSubject = PublishSubject.create().toSerialized();

    public static EventBus getDefault(){
        if(instance == null){
            synchronized (EventBus.class){
                if(instance == null){
                    instance = new EventBus();
                }
            }
        }
        return instance;
    }

    public void post(int code, Object object){
        // Reaches subscriptions whose code matches and whose type accepts the object, and every
        // sticky subscription for a matching type whatever the code.
        eventSubject.onNext(new BusEvent(code,object));
    }

    public void postSticky(Object object) {
        synchronized (stickyEvents) {
            // Stored before posting, so a sticky subscription made after this call still gets the
            // event while current ones get it live; a non-sticky method with code -1 receives it
            // as well.
            stickyEvents.put(object.getClass(), object);
        }
        eventSubject.onNext(new BusEvent(-1, object));
    }

    public synchronized void register(Object subscriber){
        // A second register of the same instance is ignored; only methods declared on the
        // subscriber's own class are scanned, not inherited ones.
        if(typedSubscribers.containsKey(subscriber)){
            return;
        }
        Method[] methods = subscriber.getClass().getDeclaredMethods();
        for (Method method : methods) {
            if (!method.isAnnotationPresent(SubscribeEvent.class)) {
                continue;
            }
            Class<?>[] parameterTypes = method.getParameterTypes();
            // Annotated methods without exactly one parameter are skipped.
            if (parameterTypes == null || parameterTypes.length != 1) {
                continue;
            }
            Class<?> type = parameterTypes[0];
            addSubscriberEventType(subscriber,type);

            SubscribeEvent subscribe = method.getAnnotation(SubscribeEvent.class);
            int code = subscribe.code();
            ThreadMode threadMode = subscribe.threadMode();
            boolean sticky = subscribe.sticky();
            SubscriberMethod subscriberMethod = new SubscriberMethod(subscriber,method,type,code,threadMode,sticky);
            // Must run before addSubscriberMethod, or the new method would find itself and never
            // subscribe. Example: a(String) code 1 then b(String) code 1 give one subscription,
            // opened for a with a's thread mode, and each matching event invokes both a and b.
            if(isUniqueCode(type,subscriberMethod)){
                subscribe2(subscriberMethod);
            }
            addSubscriberMethod(type,subscriberMethod);
        }
    }
    public void removeAllStickyEvents() {
        synchronized (stickyEvents) {
            stickyEvents.clear();
        }
    }
    public <T> T removeStickyEvent(Class<T> eventType) {
        synchronized (stickyEvents) {
            // Gives the removed event, or null when none was stored for exactly that class.
            return eventType.cast(stickyEvents.remove(eventType));
        }
    }
    public <T> Observable<T> observeCode(final int code, final Class<T> eventType){
        // Matches on code plus isInstance, so events of subclasses of eventType pass the filter.
        return eventSubject.ofType(BusEvent.class)
                .filter(event -> event.getCode() == code && eventType.isInstance(event.getObject()))
                .map(event -> event.getObject())
                .cast(eventType);
    }
    public <T> Observable<T> observeType(final Class<T> eventType) {
        synchronized (stickyEvents) {
            // Ignores codes; the sticky lookup uses the exact class, so a stored event of a
            // subclass is not replayed.
            Observable<T> observable = eventSubject.ofType(BusEvent.class)
                    .map(busEvent -> busEvent.getObject())
                    .ofType(eventType);
            final Object event = stickyEvents.get(eventType);
            if (event != null) {
                // The stored event is captured when this observable is built and emitted once to
                // each subscriber, merged with live events.
                return observable.mergeWith(Observable.create(new ObservableOnSubscribe<T>() {
                    @Override
                    public void subscribe(ObservableEmitter<T> emitter) throws Exception {
                        emitter.onNext(eventType.cast(event));
                    }
                }));
            } else {
                return observable;
            }
        }
    }
    public synchronized void subscribe2(final SubscriberMethod subscriberMethod){

        // Sticky methods listen by type only, others by code and type. The handler dispatches with
        // this method's code, not the posted one, so for a sticky subscription any post of the
        // type invokes the methods registered with this code.
        Observable observable = subscriberMethod.sticky
                ? observeType(subscriberMethod.eventType)
                : observeCode(subscriberMethod.code, subscriberMethod.eventType);
        // The thread mode of the method that opens the subscription applies to every method
        // sharing it.
        Disposable disposable = observeOnThread(observable,subscriberMethod)
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object object) throws Exception {
                        invokeMatchingCodeSubscribers(subscriberMethod.code,object);
                    }
                });
        // Filed under the subscriber's class, which is how disposeSubscriptions finds it later.
        addSubscription(subscriberMethod.subscriber.getClass(),disposable);
    }
    public synchronized void unregister(Object subscriber){
        List<Class> eventTypes = typedSubscribers.get(subscriber);
        if(eventTypes != null){
            // Codes are gathered before any method is removed, since ownership is judged from the
            // first entry per code.
            Map<Class,List<Integer>> ownedCodes = new HashMap<>();
            for (Class eventType :eventTypes){
                ownedCodes.put(eventType,codesOwnedBy(subscriber.getClass(),eventType));
            }
            for (Class eventType :eventTypes){
                // Disposes every live subscription filed under the class, including those opened
                // for other instances of it; ones whose code is in ownedCodes are opened again
                // below. Later passes of this loop find nothing live to dispose.
                disposeSubscriptions(subscriber.getClass());
                removeSubscriberMethods(subscriber,eventType);
            }
            typedSubscribers.remove(subscriber);
            // Remaining methods whose shared subscription was disposed get a new one.
            for (Class eventType :eventTypes){
                // Example: instance x of class A registers String code 1 first, then y of class B;
                // unregistering x disposes the subscription, drops x's methods and subscribes y's
                // method, now first for code 1.
                resubscribeCodes(eventType,ownedCodes.get(eventType));
            }
        }
    }

    private List<Integer> codesOwnedBy(Class subscriberClass, Class eventType) {
        // Collects each code whose first entry for eventType belongs to subscriberClass. Example:
        // entries A/1, B/1, A/2 give [1, 2]; B/1, A/1, A/2 give [2].
        List<Integer> codes = new ArrayList<>();
        List<Integer> seen = new ArrayList<>();
        List<SubscriberMethod> subscriberMethods = subscriberMethodsByEvent.get(eventType);
        if (subscriberMethods != null) {
            for (SubscriberMethod method : subscriberMethods) {
                // Later entries with a code already seen are skipped, since only the first has a
                // subscription filed under its class.
                if (!seen.contains(method.code)) {
                    seen.add(method.code);
                    if (method.subscriber.getClass() == subscriberClass) {
                        codes.add(method.code);
                    }
                }
            }
        }
        return codes;
    }

    private void resubscribeCodes(Class eventType, List<Integer> codes) {
        List<SubscriberMethod> subscriberMethods = subscriberMethodsByEvent.get(eventType);
        if (subscriberMethods != null && codes != null) {
            for (SubscriberMethod method : new ArrayList<SubscriberMethod>(subscriberMethods)) {
                // Boxing selects List.remove(Object); a bare int would remove by index. Taking the
                // code out means only the first remaining entry per code resubscribes.
                if (codes.remove(Integer.valueOf(method.code))) {
                    subscribe2(method);
                }
            }
        }
    }

    private void addSubscriberEventType(Object subscriber, Class<?> type) {
        List<Class> subscriberTypes = typedSubscribers.get(subscriber);
        if(subscriberTypes == null){
            subscriberTypes = new ArrayList<>();
            typedSubscribers.put(subscriber,subscriberTypes);
        }
        if(!subscriberTypes.contains(type)){
            subscriberTypes.add(type);
        }
    }

    private void addSubscriberMethod(Class type, SubscriberMethod subscriberMethod) {
        List<SubscriberMethod> subscribers = subscriberMethodsByEvent.get(type);
        if(subscribers == null){
            subscribers = new ArrayList<>();
            subscriberMethodsByEvent.put(type,subscribers);
        }
        // SubscriberMethod defines no equals, so this only stops the same object being added
        // twice.
        if(!subscribers.contains(subscriberMethod)){
            subscribers.add(subscriberMethod);
        }
    }
    private void addSubscription(Class subscriber, Disposable subscription){
        List<Disposable> disposables = subscriptionsByEvent.get(subscriber);
        if(disposables == null){
            disposables = new ArrayList<>();
            subscriptionsByEvent.put(subscriber,disposables);
        }
        if(!disposables.contains(subscription)){
            disposables.add(subscription);
        }
    }

    private void invokeMatchingCodeSubscribers(int code,Object object){
        // Lookup uses the event's exact runtime class, so an event of a subclass reaches only
        // methods declared for that subclass even though observeCode let it through.
        Class aClass = object.getClass();
        List<SubscriberMethod> subscribers;
        // Copied under the bus lock so handlers run outside it and a concurrent register or
        // unregister cannot change the list mid-iteration.
        synchronized (this) {
            List<SubscriberMethod> current = subscriberMethodsByEvent.get(aClass);
            subscribers = current != null ? new ArrayList<SubscriberMethod>(current) : null;
        }
        if(subscribers != null && subscribers.size() > 0){
            for (SubscriberMethod subscriberMethod : subscribers){
                SubscribeEvent subscribeEvent = subscriberMethod.method.getAnnotation(SubscribeEvent.class);
                // Read from the annotation, which holds the same code stored at registration.
                int subscribeCode = subscribeEvent.code();
                if(subscribeCode == code){
                    subscriberMethod.invoke(object);
                }
            }
        }
    }
    /**
     * True when no entry for eventType has this code yet, meaning the method will be first for its
     * code.
     */
    private boolean isUniqueCode(Class eventType, SubscriberMethod subscriberMethod) {
        List<SubscriberMethod> subscriberMethods = subscriberMethodsByEvent.get(eventType);
        if(subscriberMethods != null && subscriberMethods.size() > 0){
            for (SubscriberMethod method : subscriberMethods){
                if(method.code == subscriberMethod.code){
                    return false;
                }
            }
        }
        return true;
    }
    private Observable observeOnThread(Observable observable, SubscriberMethod subscriberMethod) {
        switch (subscriberMethod.threadMode) {
            case MAIN_THREAD:
                observable = observable.observeOn(AndroidSchedulers.mainThread());
                break;
            case NEW_THREAD:
                observable = observable.observeOn(Schedulers.newThread());
                break;
            case IO:
                observable = observable.observeOn(Schedulers.io());
                break;
            case COMPUTATION:
                observable = observable.observeOn(Schedulers.computation());
                break;
            case TRAMPOLINE:
                observable = observable.observeOn(Schedulers.trampoline());
                break;
            default:
                // A thread mode not listed above fails here, inside register, when the
                // subscription is set up.
                throw new IllegalStateException("Unknown thread mode: " + subscriberMethod.threadMode);
        }
        return observable;
    }
    /**
     * Already-disposed entries are neither disposed again nor removed; live ones are disposed and
     * dropped from the list.
     */
    private void disposeSubscriptions(Class subscriber) {

        List<Disposable> disposables = subscriptionsByEvent.get(subscriber);
        if (disposables != null) {

            Iterator<Disposable> iterator = disposables.iterator();

            while (iterator.hasNext()) {
                Disposable subscription = iterator.next();
                if (subscription != null && !subscription.isDisposed()) {
                    subscription.dispose();
                    iterator.remove();
                }
            }
        }
    }
    private void removeSubscriberMethods(Object subscriber, Class eventType) {
        List<SubscriberMethod> subscriberMethods = subscriberMethodsByEvent.get(eventType);
        if(subscriberMethods != null && subscriberMethods.size() > 0){
            Iterator<SubscriberMethod> iterator = subscriberMethods.iterator();
            while (iterator.hasNext()){
                SubscriberMethod method = iterator.next();
                // Compares with equals against the instance, so other instances of the same class
                // keep their methods.
                if(method.subscriber.equals(subscriber)){
                    iterator.remove();
                }
            }
        }
    }
}
