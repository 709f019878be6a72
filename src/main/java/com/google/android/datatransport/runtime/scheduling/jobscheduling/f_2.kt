package com.google.android.datatransport.runtime.scheduling.jobscheduling

import android.content.Context

import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.firebase.components.ComponentContainer
import com.google.firebase.crashlytics.CrashlyticsRegistrar
import com.google.firebase.crashlytics.internal.common.SessionReportingCoordinator

import io.realm.Realm

/**
 * One class serves several single-method interfaces. kind selects the branch inside execute(),
 * create() and then(); execute(Realm) and handle() ignore kind.
 */
class f_2(
        @JvmField val target: Any?,
        @JvmField val kind: Int
) : SynchronizationGuard.CriticalSection<Any?>, com.google.firebase.inject.Deferred.DeferredHandler<Any>, com.google.android.gms.tasks.Continuation<Any?, Any?>, Realm.Transaction, com.google.firebase.components.ComponentFactory<Any> {
    /**
     * Kinds 1 and 2 return the store's result. Kinds 0 and 3 return null.
     */
    override fun execute(): Any? {
        when (kind) {
            0 -> {
                val uploader = target as Uploader
                uploader.i.r()
            }
            1 -> {
                val store = target as ClientHealthMetricsStore
                return store.l()
            }
            2 -> {
                val store = target as EventStore
                return store.s()
            }
            else -> {
                // Kind 3 is what j kind 0 runs inside the guard of a WorkInitializer. Every
                // TransportContext from b.b0() is passed to c.a with 1.
                val initializer = target as WorkInitializer
                (initializer.b.b0() as Iterable<TransportContext>).forEach { initializer.c.a(it, 1) }
            }
        }
        return null
    }

    override fun create(container: ComponentContainer): Any {
        when (kind) {
            0 -> {
                val registrar = target as CrashlyticsRegistrar
                return CrashlyticsRegistrar.a(registrar, container)
            }
            1 -> {
                val registrar = target as com.google.firebase.crashlytics.ndk.CrashlyticsNdkRegistrar
                return com.google.firebase.crashlytics.ndk.CrashlyticsNdkRegistrar.a(registrar, container)
            }
            else -> {
                // Here target is a Qualified executor key, not a registrar. The container must
                // supply Context, FirebaseApp and that executor.
                return com.google.firebase.heartbeatinfo.DefaultHeartBeatController(container.a(Context::class.java) as Context, (container.a(com.google.firebase.FirebaseApp::class.java) as com.google.firebase.FirebaseApp).c(), container.c(com.google.firebase.heartbeatinfo.HeartBeatConsumer::class.java), container.e(com.google.firebase.platforminfo.UserAgentPublisher::class.java), container.b(target as com.google.firebase.components.Qualified<java.util.concurrent.Executor>) as java.util.concurrent.Executor)
            }
        }
    }

    override fun execute(_realm: Realm) {
        val manager = target as jp.co.dalratix.emi.chordtracker.model.managers.manageealmdb.DatabaseManager
        // Throwing inside a Realm transaction cancels it, so a null model aborts before anything
        // is copied.
        val model = manager.masterParamModel ?: throw NullPointerException("null cannot be cast to non-null type jp.co.dalratix.emi.chordtracker.model.instrumentdata.realmmodels.parammodel.CNPMasterParamModel")
        val stored = manager.loadParamModel() ?: throw NullPointerException("null cannot be cast to non-null type jp.co.dalratix.emi.chordtracker.model.instrumentdata.realmmodels.parammodel.CNPMasterParamModel")
        (stored as jp.co.dalratix.emi.chordtracker.model.instrumentdata.realmmodels.parammodel.CNPMasterParamModel).copyAllParam(model)
    }

    override fun handle(provider: com.google.firebase.inject.Provider<Any>) {
        val deferredProxy = target as com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy
        com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy.a(deferredProxy, provider)
    }

    override fun then(task: com.google.android.gms.tasks.Task<Any?>): Any? {
        when (kind) {
            // Only kind 5 is a coordinator; every other kind treats target as a CountDownLatch.
            5 -> {
                val coordinator = target as SessionReportingCoordinator
                return SessionReportingCoordinator.a(coordinator, task)
            }
            else -> {
                val latch = target as java.util.concurrent.CountDownLatch
                return com.google.firebase.crashlytics.internal.common.Utils.c(latch, task)
            }
        }
    }

}
