// Stand-in for the billing library's service interfaces (not served here).
package tv.athena.revenue.api

import tv.athena.revenue.api.pay.IMiddlePayService

interface IRevenueService {
    val middleRevenue: IMiddleRevenue?
}

interface IMiddleRevenue {
    val middlePayService: IMiddlePayService?
}
