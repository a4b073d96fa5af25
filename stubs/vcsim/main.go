// Command vcsim is a stand-in for vCenter: it runs the vCenter simulator that
// Debian's golang-github-vmware-govmomi-dev ships, for the collector's tests
// and example. It serves the simulator's VPX model over HTTPS, prints its SDK
// URL as the first line of stdout and serves until it is stopped.
package main

import (
	"crypto/tls"
	"flag"
	"fmt"
	"log"
	"net/url"
	"os"
	"os/signal"
	"strconv"
	"syscall"

	"github.com/vmware/govmomi/simulator"
	"github.com/vmware/govmomi/simulator/vpx"
	"github.com/vmware/govmomi/vim25/types"
)

// setting adds an int32 option to the OptionManager settings of the model.
func setting(key string) func(string) error {
	return func(value string) error {
		n, err := strconv.ParseInt(value, 10, 32)
		if err != nil {
			return err
		}
		vpx.Setting = append(vpx.Setting, &types.OptionValue{Key: key, Value: int32(n)})
		return nil
	}
}

func main() {
	listen := flag.String("listen", "127.0.0.1:0", "host:port to serve on (port 0 takes a free one)")
	username := flag.String("username", "user", "the only user name accepted")
	password := flag.String("password", "pass", "the only password accepted")
	pool := flag.Int("pool", 0, "child resource pools to create under each cluster's root pool")
	flag.Func("instance-id", "value of the instance.id setting; left out when not given", setting("instance.id"))
	flag.Func("max-query-metrics", "value of the config.vpxd.stats.maxQueryMetrics setting; left out when not given",
		setting("config.vpxd.stats.maxQueryMetrics"))
	flag.Parse()

	model := simulator.VPX()
	model.Pool = *pool
	if err := model.Create(); err != nil {
		log.Fatal(err)
	}
	defer model.Remove()

	model.Service.Listen = &url.URL{Host: *listen, User: url.UserPassword(*username, *password)}
	model.Service.TLS = new(tls.Config)
	server := model.Service.NewServer()
	defer server.Close()

	sdk := *server.URL
	sdk.User = nil
	fmt.Println(sdk.String())

	stop := make(chan os.Signal, 1)
	signal.Notify(stop, syscall.SIGINT, syscall.SIGTERM)
	<-stop
}
