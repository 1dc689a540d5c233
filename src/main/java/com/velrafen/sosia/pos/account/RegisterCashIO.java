package com.velrafen.sosia.pos.account;

import com.velrafen.sosia.pos.data.account.DataCashIO;
import java.util.ArrayList;

/**
 * レジの入出金の一覧
 */
public class RegisterCashIO extends ArrayList<DataCashIO>
{
}
