/*
 * Loops until the call is canceled, and each pass gets one connection in a fixed order. It keeps
 * the call's current connection if that connection still accepts exchanges and targets the same
 * host and port. Otherwise it takes a pooled connection. Failing that, it picks a route and
 * connects a new RealConnection: the saved retry route first, then the next route in the current
 * selection, then a fresh selection from a RouteSource built lazily from the proxy selector. A
 * connection is returned only if it is healthy; otherwise it is marked unhealthy and the loop
 * tries again while routes remain. routeSource, routeSelection and nextRoute persist between
 * calls, so a later findConnection resumes route iteration where the last one stopped.
 */
package unnamed

import java.io.IOException
import java.net.Proxy
import java.net.Socket

/**
 * Finds a connection for [call]: reuses the call's connection or a pooled one when possible,
 * otherwise connects over the next available route.
 */
class ConnectionPlanner(
    val pool: ConnectionPool,
    val address: Address,
    val call: Call
) {
    /**
     * Current batch of routes, read through its nextIndex cursor; null until the first selection
     * is made.
     */
    var routeSelection: ReferenceLruCache? = null
    /**
     * Created on first need and reused afterwards, so its proxy list is resolved only once per
     * planner.
     */
    var routeSource: RouteSource? = null

    /** Failure counters, reset on every attempt and updated by [trackFailure]. */
    var streamFailureCount: Int = 0
    var connectFailureCount: Int = 0
    var otherFailureCount: Int = 0

    /** Route to retry first on the next attempt. */
    var nextRoute: ProfileObserver? = null

    /**
     * Finds a healthy connection. If no existing connection is usable this will
     * create a new one.
     */
    fun findConnection(thorough: Boolean): RealConnection? {
        while (!this.call.canceled) {
            var call = this.call
            var connection = call.connection
            var hasMoreRoutes = true
            // The labeled do-while(false) is a block that runs once: break@reuse jumps straight to
            // the health check with connection already set.
            reuse@ do {
                if (connection != null) {
                    // Release the call's current connection unless it can still serve this address.
                    val held = connection
                    // Under the connection's lock, the result is null when the connection is kept
                    // and otherwise the socket returned by releaseConnection. For example, a
                    // connection to host a port 443 is kept for target a:443 but released for
                    // a:8443.
                    val socket: Socket? = synchronized(held) {
                        if (!held.noNewExchanges) {
                            val url = held.route.address.url
                            val targetUrl = this.address.url
                            if (url.port == targetUrl.port && url.host == targetUrl.host) {
                                null
                            } else {
                                this.call.releaseConnection()
                            }
                        } else {
                            this.call.releaseConnection()
                        }
                    }

                    // A connection still attached after the check means it was kept; a non-null
                    // socket alongside it is an inconsistent state, reported as illegal state.
                    if (this.call.connection != null) {
                        if (socket == null) {
                            break@reuse
                        }
                        Logger2.illegalState("Check failed.")
                        return null
                    }

                    if (socket != null) {
                        // The released socket is closed outside the lock.
                        ConnectionUtils.closeQuietly(socket)
                    }
                    call = this.call
                }

                this.streamFailureCount = 0
                connectFailureCount = 0
                otherFailureCount = 0

                // The first pool lookup passes no route list.
                if (pool.acquire(this.address, call, null, false)) {
                    connection = this.call.connection!!
                } else {
                    var route = nextRoute
                    val routes: ArrayList<*>?
                    if (route != null) {
                        nextRoute = null
                        routes = null
                    } else {
                        val selection = routeSelection
                        // A new selection is drawn only when none exists yet or the current one is
                        // used up.
                        if (selection == null || !selection.hasNext()) {
                            var source = routeSource
                            if (source == null) {
                                val address = this.address
                                val database = this.call.client.routeDatabase
                                source = RouteSource(0)
                                source.address = address
                                source.routeDatabase = database
                                source.proxies = emptyList()
                                source.addresses = emptyList()
                                source.postponedRoutes = ArrayList()
                                val uri = address.url.toUri()
                                // A URI without a host, or a selector that returns null or an
                                // empty list, falls back to a single NO_PROXY entry, so the proxy
                                // list is never empty.
                                val proxies: List<Proxy> = if (uri.host == null) {
                                    ConnectionUtils.immutableListOf(Proxy.NO_PROXY)
                                } else {
                                    val selected = address.proxySelector.select(uri)
                                    if (selected != null && !selected.isEmpty()) {
                                        ConnectionUtils.toImmutableList(selected)
                                    } else {
                                        ConnectionUtils.immutableListOf(Proxy.NO_PROXY)
                                    }
                                }
                                source.proxies = proxies
                                source.nextProxyIndex = 0
                                routeSource = source
                            }

                            val next = source.next()
                            routeSelection = next
                            routes = next.routes as ArrayList<*>

                            // The pool may have gained a usable connection while routes were resolved.
                            if (this.call.canceled) {
                                Errors.io("Canceled")
                                return null
                            }
                            // The second pool lookup now passes the routes just resolved, because
                            // the pool may hold a connection that fits one of them.
                            if (pool.acquire(this.address, this.call, routes, false)) {
                                connection = this.call.connection!!
                                break@reuse
                            }
                            if (!next.hasNext()) {
                                Errors.noSuchElement()
                                return null
                            }
                            // Takes the route at the cursor and advances nextIndex, so the next
                            // attempt moves on to the following route.
                            route = (next.routes as ArrayList<*>)[next.nextIndex++] as ProfileObserver
                        } else {
                            val current = routeSelection!!
                            if (!current.hasNext()) {
                                Errors.noSuchElement()
                                return null
                            }
                            route = (current.routes as ArrayList<*>)[current.nextIndex++] as ProfileObserver
                            routes = null
                        }
                    }

                    val newConnection = RealConnection(pool, route)
                    // pendingConnection is set only while connect runs and is cleared in finally,
                    // even when connect throws.
                    this.call.pendingConnection = newConnection
                    try {
                        newConnection.connect(this.call)
                    } finally {
                        this.call.pendingConnection = null
                    }
                    this.call.client.routeDatabase.connected(route)

                    // Prefer a pooled connection that appeared meanwhile; otherwise pool the new one.
                    if (pool.acquire(this.address, this.call, routes, true)) {
                        connection = this.call.connection!!
                        nextRoute = route
                        val socket = newConnection.socket!!
                        ConnectionUtils.closeQuietly(socket)
                    } else {
                        // Otherwise, under the new connection's lock, it is added to the pool, the
                        // pool's cleanup task is scheduled with zero delay, and the connection is
                        // attached to the call.
                        connection = synchronized(newConnection) {
                            val pool = this.pool
                            pool.connections.add(newConnection)
                            pool.queue.schedule(pool.cleanupTask, 0L)
                            this.call.acquireConnection(newConnection)
                            newConnection
                        }
                    }
                }
            } while (false)

            if (connection!!.isHealthy(thorough)) {
                return connection
            }
            connection.markUnhealthy()

            // The loop goes on while a retry route is pending, the selection still has routes, or
            // the source can produce another selection; only when all three are used up does it
            // report exhausted routes.
            if (nextRoute == null) {
                val selection = routeSelection
                if (selection != null && !selection.hasNext()) {
                    val source = routeSource
                    if (source != null) {
                        hasMoreRoutes = source.hasNext()
                    }
                    if (hasMoreRoutes) {
                        continue
                    }
                    Errors.io("exhausted all routes")
                    return null
                }
            }
        }
        // Reached only when the call is canceled before a healthy connection is found.
        Errors.io("Canceled")
        return null
    }

    /**
     * Records a failed attempt so later attempts can tell stream failures, connection failures
     * and other failures apart.
     */
    fun trackFailure(e: IOException) {
        // Clearing nextRoute keeps the next attempt from going straight back to the route that
        // just failed.
        nextRoute = null
        if (e is RouteException && e.errorCode == 8) {
            streamFailureCount++
        } else if (e is ConnectException) {
            connectFailureCount++
        } else {
            otherFailureCount++
        }
    }
}
