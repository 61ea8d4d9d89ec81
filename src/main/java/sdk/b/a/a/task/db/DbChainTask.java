/*
 * Runs a queued chain of DbOperation objects against one opened database within a single task.
 * process opens the database and drops the old tables when the stored schema version is below 4.
 * It then calls onCreate on every operation, stamps version 4, and calls either onReset or onLoad
 * on every operation, depending on the reset flag. Afterwards it posts a DbEvent to the dispatcher
 * and wakes it, and cleanup closes the database through DatabaseHelper.
 */
package sdk.b.a.a.task.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import sdk.push.core.service.common.DbOperation;
import sdk.framework.base.dispatch.TaskDispatcher;
import sdk.framework.base.log.Logger;
import sdk.framework.base.task.NetTask;

public class DbChainTask extends NetTask
{
    Context context;
    protected SQLiteDatabase database;
    protected Cursor cursor;
    /**
     * Operations run in insertion order, in both the create pass and the load or reset pass.
     */
    List operations;
    /**
     * Must be set before the task runs; true makes the second pass call onReset instead of onLoad.
     */
    boolean reset;

    public DbChainTask(Context context)
    {
        super(1);
        this.context = context;
        this.operations = new LinkedList();
    }

    public void addOperation(DbOperation operation)
    {
        this.operations.add(operation);
    }

    public void setReset(boolean reset) {
        this.reset = reset;
    }

    public final int getTypeId() {
        return -2147483640;
    }

    protected void cleanup()
    {
        DatabaseHelper.close();
    }

    public void process()
            throws IOException, InterruptedException
    {
        super.process();
        this.database = DatabaseHelper.open(this.context);

        // Tables from schema versions before 4 are dropped and rebuilt
        if (this.database.getVersion() < 4)
        {
            this.database.execSQL("DROP TABLE IF EXISTS config");
            this.database.execSQL("DROP TABLE IF EXISTS configimsi");
            this.database.execSQL("DROP TABLE IF EXISTS unSendData");
            this.database.execSQL("DROP TABLE IF EXISTS tempSendData");
        }
        // onCreate runs for every operation on every run, not only after an upgrade. The version
        // is written only after all onCreate calls have returned.
        for (Iterator it = this.operations.iterator(); it.hasNext(); )
        {
            DbOperation op = (DbOperation)it.next();
            op.onCreate(this.database);
        }
        this.database.setVersion(4);
        for (Iterator it = operations.iterator(); it.hasNext(); )
        {
            DbOperation op = (DbOperation)it.next();
            if (this.reset)
                op.onReset(this.database);
            else
                op.onLoad(this.database, this.cursor);
        }
        Logger.debug("GexinSdk", "db task chain ok!");
        TaskDispatcher.getInstance().post(new DbEvent(-980948));
        TaskDispatcher.getInstance().wakeUp();
    }

    public void release()
    {
        super.release();
        if (this.cursor != null)
            try
            {
                this.cursor.close();
            }
            catch (Exception e)
            {
            }
    }

    public void finish()
    {
        super.finish();
        this.finished = true;
        this.recyclable = true;
    }
}
