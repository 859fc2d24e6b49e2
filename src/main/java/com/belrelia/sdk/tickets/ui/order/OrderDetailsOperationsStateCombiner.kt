/*
 * Packs transfer, sell, refund and two operation states into one OperationsState in parameter
 * order; its five-argument suspend shape fits the transform of a five-flow combine.
 */
package com.belrelia.sdk.tickets.ui.order

internal object OrderDetailsOperationsStateCombiner : suspend (OrderDetailsContract.TransferState, OrderDetailsContract.SellState, OrderDetailsContract.RefundState, OrderDetailsContract.OperationState, OrderDetailsContract.OperationState) -> OrderDetailsContract.OperationsState {
  /**
   * Both operation states share a type, so swapping them still compiles.
   */
  override suspend fun invoke(
    transferState: OrderDetailsContract.TransferState,
    sellState: OrderDetailsContract.SellState,
    refundState: OrderDetailsContract.RefundState,
    firstOperationState: OrderDetailsContract.OperationState,
    secondOperationState: OrderDetailsContract.OperationState,
  ): OrderDetailsContract.OperationsState = OrderDetailsContract.OperationsState(transferState,
      sellState, refundState, firstOperationState, secondOperationState)
}
