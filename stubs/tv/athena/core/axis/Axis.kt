// Stand-in for the app framework's service locator: it serves the billing stand-in.
package tv.athena.core.axis

import tv.athena.revenue.api.IRevenueService
import tv.athena.revenue.api.RevenueServiceStandIn

object Axis {
    fun <T> getService(service: Class<T>): T? =
        if (service == IRevenueService::class.java) service.cast(RevenueServiceStandIn) else null
}
